package com.lanrovik.starchef.view;

import android.content.Context;

import cn.dordanor.starchef.R;

import com.lanrovik.starchef.bean.DishSeriesBean;

import java.util.List;

/**
 * @ClassName: RightFilterView
 * @Description: 右边视图 (排序): the list of LeftFilterView on the right-hand background
 */
public class RightFilterView extends LeftFilterView {

	public RightFilterView(Context context, List<DishSeriesBean> beans, String[] items) {
		super(context, beans, items);
		this.setBackgroundDrawable(getResources().getDrawable(R.drawable.choosearea_bg_right));
	}

	public interface OnSelectListener extends LeftFilterView.OnSelectListener {
	}
}
