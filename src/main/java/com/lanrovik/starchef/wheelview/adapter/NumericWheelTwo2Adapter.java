package com.lanrovik.starchef.wheelview.adapter;

import android.content.Context;

import com.lanrovik.starchef.bean.DateWeekBean;
import com.lanrovik.starchef.uitls.Const;

import java.util.ArrayList;

/**
 * The bookable hours of Const.dateWeekBeans.get(dayIndex): lunch 10-13, dinner 16-19, midnight
 * 20-maxValue. Const.xiaoshi gets the same labels, which DatePickerPopWindow2 reads on confirm.
 */
public class NumericWheelTwo2Adapter extends WheelTextAdapter {

	public NumericWheelTwo2Adapter(Context context, int dayIndex, int maxValue) {
		super(new ArrayList<String>());
		DateWeekBean day = Const.dateWeekBeans.get(dayIndex);
		if (day.isLunch()) {
			addHours(10, 13);
		}
		if (day.isDinner()) {
			addHours(16, 19);
		}
		if (day.isMidnight()) {
			addHours(20, maxValue);
		}
		Const.xiaoshi.clear();
		Const.xiaoshi.addAll(items);
	}

	private void addHours(int from, int to) {
		for (int i = from; i <= to; i++) {
			items.add(String.format("%02d", i));
		}
	}
}
