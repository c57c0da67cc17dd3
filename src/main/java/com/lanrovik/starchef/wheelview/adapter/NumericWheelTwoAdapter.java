package com.lanrovik.starchef.wheelview.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * Half hours: position i shows i*30 minutes, so (0, 1) gives "00" and "30".
 */
public class NumericWheelTwoAdapter extends WheelTextAdapter {

	public NumericWheelTwoAdapter(Context context, int minValue, int maxValue, String format) {
		super(new ArrayList<String>());
		for (int i = minValue; i <= maxValue; i++) {
			items.add(String.format(format, i * 30));
		}
	}
}
