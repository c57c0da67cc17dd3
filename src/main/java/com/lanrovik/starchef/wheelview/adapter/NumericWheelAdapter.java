/*
 * Fills the labels once in the constructor with each integer from minValue to maxValue inclusive;
 * a minValue above maxValue gives an empty wheel.
 */
package com.lanrovik.starchef.wheelview.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * Labels minValue..maxValue, each written with format.
 */
public class NumericWheelAdapter extends WheelTextAdapter {

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		super(new ArrayList<String>());
		for (int i = minValue; i <= maxValue; i++) {
			items.add(String.format(format, i));
		}
	}
}
