/*
 * Binds a list of ComboMenuInfoBean items to list rows, each showing the item's name and price in
 * two text views of the item_menu_detail_info layout. getView reuses a recycled row when one is
 * given and keeps the looked-up views in a ViewHolder stored as the row's tag, so findViewById
 * runs only when a row is first inflated.
 */
package com.lanrovik.starchef.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dordanor.starchef.R;

import com.lanrovik.starchef.bean.ComboMenuInfoBean;

import java.util.List;

public class MenuDetailInfoAdapter extends BaseAdapter {
	private Context c;
	public List<ComboMenuInfoBean> lists;

	public MenuDetailInfoAdapter(Context c, List<ComboMenuInfoBean> lists) {
		this.c = c;
		this.lists = lists;
	}

	public int getCount() {
		return lists.size();
	}

	public Object getItem(int position) {
		return lists.get(position);
	}

	public long getItemId(int id) {
		return id;
	}

	public View getView(int pos, View v, ViewGroup p) {

		ViewHolder viewHolder;
		ComboMenuInfoBean bean = lists.get(pos);
		// A null view means no recycled row is available; otherwise the holder saved in its tag is
		// reused and only the texts are refilled.
		if (v == null) {
			v = View.inflate(c, R.layout.item_menu_detail_info, null);
			viewHolder = new ViewHolder();

			viewHolder.item_menu_detail_tv1 = (TextView) v.findViewById(R.id.item_menu_detail_tv1);
			viewHolder.item_menu_detail_tv2 = (TextView) v.findViewById(R.id.item_menu_detail_tv2);
			v.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) v.getTag();
		}

		viewHolder.item_menu_detail_tv1.setText(bean.getName());
		viewHolder.item_menu_detail_tv2.setText(bean.getPrice());
		return v;
	}

	class ViewHolder {
		TextView item_menu_detail_tv1;
		TextView item_menu_detail_tv2;
	}

}
