/*
 * Works like LeftFilterView but with the middle background. It shows a list of labels, taken from
 * DishSeriesBean names when beans is non-null and from items otherwise. Clicks go to an
 * OnSelectListener with the label twice and then a bean id or the position as text. The
 * AttributeSet constructors leave items null before init runs. showMenu and hideMenu are empty.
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
 * @ClassName: MiddleSingleFilterView
 * @Description: 中间视图
 */
public class MiddleSingleFilterView extends RelativeLayout implements ViewBaseAction {
	private ListView mListView;
	private String[] items = null;
	private String showText = "item1";
	private TextAdapter adapter;
	private List<DishSeriesBean> beans;

	public MiddleSingleFilterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public MiddleSingleFilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MiddleSingleFilterView(Context context,List<DishSeriesBean> beans, String[] items) {
		super(context);
		if(beans != null){
			this.beans = beans;
			// Names are copied in list order, so positions in items match positions in beans; an
			// empty beans list gives an empty array.
			this.items = new String[beans.size()];
			for(int i = 0 ; i < beans.size() ; i++){
				this.items[i] = beans.get(i).getName();
			}
			// Logs the item count at error level under the tag items.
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
		this.setBackgroundDrawable(getResources().getDrawable(R.drawable.choosearea_bg_mid));
		mListView = (ListView) findViewById(R.id.listView);
		adapter = new TextAdapter(context, items, R.drawable.choose_item_right, R.drawable.choose_eara_item_selector);
		adapter.setTextSize(14.0f);
		mListView.setAdapter(adapter);
		
		adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int postion) {
				if (mOnSelectListener != null) {
					// Recorded only while a listener is set; getShowText returns item1 until then.
					showText = items[postion];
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
		/**
		 * The third argument carries the bean id, or the clicked position as text when no beans
		 * were given.
		 */
		void getValue(String name , String distance , String ordersId);
	}

	private OnSelectListener mOnSelectListener;

	@Override
	public void showMenu() {

	}

	@Override
	public void hideMenu() {

	}
}
