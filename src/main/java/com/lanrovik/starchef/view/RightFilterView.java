package com.lanrovik.starchef.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.dordanor.starchef.R;

import com.lanrovik.starchef.adapter.TextAdapter;
import com.lanrovik.starchef.bean.DishSeriesBean;
import com.lanrovik.starchef.uitls.ViewBaseAction;

import java.util.List;

/**
 * @ClassName: RightFilterView
 * @Description: 右边视图 (排序)
 */
public class RightFilterView extends RelativeLayout implements ViewBaseAction {
	private ListView mListView;
	private String[] items = null;
	private TextAdapter adapter;
	private List<DishSeriesBean> beans;

	/**
	 * As in LeftFilterView, a non-null bean list replaces items with the bean names and clicks
	 * report bean ids; otherwise they report the position as text.
	 */
	public RightFilterView(Context context, List<DishSeriesBean> beans, String[] items) {
		super(context);
		if (beans != null) {
			this.beans = beans;
			this.items = new String[beans.size()];
			for (int i = 0; i < beans.size(); i++) {
				this.items[i] = beans.get(i).getName();
			}
		} else {
			this.items = items;
		}
		init(context);
	}

	private void init(Context context) {
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.view_distance, this, true);
		this.setBackgroundDrawable(getResources().getDrawable(R.drawable.choosearea_bg_right));
		mListView = (ListView) findViewById(R.id.listView);
		adapter = new TextAdapter(context, items, R.drawable.choose_item_right, R.drawable.choose_eara_item_selector);
		adapter.setTextSize(14.0f);
		mListView.setAdapter(adapter);

		adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				if (mOnSelectListener != null) {
					if (beans == null) {
						mOnSelectListener.getValue(items[position], items[position], position + "");
					} else {
						mOnSelectListener.getValue(items[position], items[position], beans.get(position).getId());
					}
				}
			}
		});
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		void getValue(String text, String showText, String position);
	}

	private OnSelectListener mOnSelectListener;

	@Override
	public void showMenu() {

	}

	@Override
	public void hideMenu() {

	}
}
