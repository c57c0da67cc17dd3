/*
 * Fills a single list with choices and reports the chosen one to an OnSelectListener. The
 * three-argument constructor takes names from the DishSeriesBean list when one is given, ignoring
 * items, and otherwise uses items as given. The two AttributeSet constructors leave items null, so
 * init hands TextAdapter a null array. On a click, the listener gets the label twice and, as the
 * last argument, either the bean's id or the position as text. showMenu and hideMenu do nothing.
 */
package com.lanrovik.starchef.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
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
 * @ClassName: LeftFilterView
 * @Description: 左边视图
 */
public class LeftFilterView extends RelativeLayout implements ViewBaseAction {
	private ListView mListView;
	private String[] items = null;
	private String showText = "item1";
	private TextAdapter adapter;
	private List<DishSeriesBean> beans;

	public LeftFilterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public LeftFilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LeftFilterView(Context context, List<DishSeriesBean> beans, String[] items) {
		super(context);
		if(beans != null){
			this.beans = beans;
			// items is filled from beans in the same order, so position i in items and in beans
			// refers to the same entry, which the click handler relies on.
			this.items = new String[beans.size()];
			for(int i = 0 ; i < beans.size() ; i++){
				this.items[i] = beans.get(i).getName();
			}
			Log.e("items", this.items.length + "");
		}else{
			this.items = items;
		}
		init(context);
	}
	
	public String getShowText() {
		return showText;
	}

	private void init(final Context context) {
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.view_distance, this, true);
		this.setBackgroundDrawable(getResources().getDrawable(R.drawable.choosearea_bg_left));
		mListView = (ListView) findViewById(R.id.listView);
		adapter = new TextAdapter(context, items, R.drawable.choose_item_right, R.drawable.choose_eara_item_selector);
		adapter.setTextSize(14.0f);
		mListView.setAdapter(adapter);
		
		adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int postion) {
				// showText changes only when a listener is set, so clicks made before
				// setOnSelectListener are not recorded and getShowText keeps returning item1.
				if (mOnSelectListener != null) {
					showText = items[postion];
					// With no beans, position 2 is sent as the text 2; with beans, the id of
					// beans.get(2) is sent instead.
					if(beans == null){
						mOnSelectListener.getValue(items[postion], items[postion] , postion + "");
					}else{
						mOnSelectListener.getValue(items[postion], items[postion] , beans.get(postion).getId());
					}
				}
			}
		});
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		void getValue(String name , String distance , String postion);
	}

	private OnSelectListener mOnSelectListener;

	@Override
	public void showMenu() {

	}

	@Override
	public void hideMenu() {

	}
}
