package com.lanrovik.starchef.adapter;

import android.content.Context;

import com.lanrovik.starchef.bean.AccessorieBean;

import java.util.List;

/**
 * Side ingredient rows, shown as FoodOneAdapter shows the main ones.
 */
public class FoodTwoAdapter extends FoodOneAdapter {

	public FoodTwoAdapter(Context c, List<AccessorieBean> lists) {
		super(c, lists);
	}
}
