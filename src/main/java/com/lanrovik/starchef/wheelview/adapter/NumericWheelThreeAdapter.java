package com.lanrovik.starchef.wheelview.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * The meal hours between minValue and maxValue: 10 to 13 and 16 to 17. DatePickerPopWindow3
 * maps the position to the same six hours.
 */
public class NumericWheelThreeAdapter extends WheelTextAdapter {
	private int[] hours = { 10, 11, 12, 13, 16, 17 };

	public NumericWheelThreeAdapter(Context context, int minValue, int maxValue, String format) {
		super(new ArrayList<String>());
		for (int hour : hours) {
			if (hour >= minValue && hour <= maxValue) {
				items.add(String.format(format, hour));
			}
		}
	}
}
