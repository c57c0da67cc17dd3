package com.lanrovik.starchef.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dordanor.starchef.R;

import com.lanrovik.starchef.bean.ComboMenuBean;
import com.lanrovik.starchef.view.NoScrollListview;

import java.util.List;

/**
 * One row per menu group: its title and its dishes (MenuDetailInfoAdapter).
 */
public class MenuDetailAdapter extends BaseAdapter {
	private Context c;
	public List<ComboMenuBean> lists;

	public MenuDetailAdapter(Context c, List<ComboMenuBean> lists) {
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
		if (v == null) {
			v = View.inflate(c, R.layout.item_menu_detail, null);
			viewHolder = new ViewHolder();
			viewHolder.item_menu_detail_tv1 = (TextView) v.findViewById(R.id.item_menu_detail_tv1);
			viewHolder.item_menu_detail_lv1 = (NoScrollListview) v.findViewById(R.id.item_menu_detail_lv1);
			v.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) v.getTag();
		}

		ComboMenuBean bean = lists.get(pos);
		viewHolder.item_menu_detail_tv1.setText(bean.getName());
		viewHolder.item_menu_detail_lv1.setAdapter(new MenuDetailInfoAdapter(c, bean.getMenuInfo()));
		return v;
	}

	class ViewHolder {
		TextView item_menu_detail_tv1;
		NoScrollListview item_menu_detail_lv1;
	}
}
