package com.lanrovik.starchef.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dordanor.starchef.R;

import com.lanrovik.starchef.bean.IngredientBean;

import java.util.List;

/**
 * Ingredient rows: name, then number and unit.
 */
public class FoodOneAdapter extends BaseAdapter {
	private Context c;
	public List<? extends IngredientBean> lists;

	public FoodOneAdapter(Context c, List<? extends IngredientBean> lists) {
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
			v = View.inflate(c, R.layout.item_food1, null);
			viewHolder = new ViewHolder();
			viewHolder.item_food1_tv1 = (TextView) v.findViewById(R.id.item_food1_tv1);
			viewHolder.item_food1_tv2 = (TextView) v.findViewById(R.id.item_food1_tv2);
			v.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) v.getTag();
		}

		IngredientBean bean = lists.get(pos);
		viewHolder.item_food1_tv1.setText(bean.getName());
		viewHolder.item_food1_tv2.setText(bean.getNumber() + bean.getUnit());
		return v;
	}

	class ViewHolder {
		TextView item_food1_tv1;
		TextView item_food1_tv2;
	}
}
