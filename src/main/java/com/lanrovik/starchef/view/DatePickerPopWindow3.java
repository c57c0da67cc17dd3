/*
 * Shows a popup with a day wheel and an hour wheel for picking one of the next seven days and an
 * hour, then writes date, four spaces and hour:00 into the TextView passed in. getStringList
 * builds the seven dates from the current clock, starting tomorrow. getData rolls any day past the
 * end of the month into the next month and, from December, into the next year. The day wheel shows
 * only the zero-padded day part of those dates, while confirm writes the full date string at the
 * same position and looks up the hour label in the xiaoshi array. setStartTime must run before
 * initWindow because initWheel reads timeInt.
 */
package com.lanrovik.starchef.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.dordanor.starchef.R;

import com.lanrovik.starchef.wheelview.OnWheelScrollListener;
import com.lanrovik.starchef.wheelview.WheelView;
import com.lanrovik.starchef.wheelview.adapter.NumericWheelThreeAdapter;
import com.lanrovik.starchef.wheelview.adapter.WheelTextAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DatePickerPopWindow3 extends PopupWindow {

	private Date date;
	private Context context;
	private TextView textView_yongcan_riqi;
	private TextView queding;
	private TextView quxiao;
	private WheelView riqiView;
	private WheelView xiaoshiView;

	private View dateView;
	private LayoutInflater mInflater;

	private int curYear;
	private int curMonth;
	private int curDay;
	private int[] timeInt;
	private String startTime;

	public DatePickerPopWindow3(Context context, TextView textView_yongcan_riqi, String startTime) {
		super();
		this.context = context;
		this.textView_yongcan_riqi = textView_yongcan_riqi;
		this.startTime = startTime;
		setStartTime();
		initWindow();
	}

	private void setStartTime() {
		timeInt = new int[6];
		timeInt[0] = Integer.valueOf(startTime.substring(0, 4));
		timeInt[1] = Integer.valueOf(startTime.substring(4, 6));
		timeInt[2] = Integer.valueOf(startTime.substring(6, 8));
		timeInt[3] = Integer.valueOf(startTime.substring(8, 10));
		timeInt[4] = Integer.valueOf(startTime.substring(10, 12));
		timeInt[5] = Integer.valueOf(startTime.substring(12, 14));
	}

	private void initWindow() {
		mInflater = LayoutInflater.from(context);
		dateView = mInflater.inflate(R.layout.wheel_date_picker3, null);
		riqiView = (WheelView) dateView.findViewById(R.id.riqi);
		xiaoshiView = (WheelView) dateView.findViewById(R.id.xiaoshi);

		queding = (TextView) dateView.findViewById(R.id.queding);
		quxiao = (TextView) dateView.findViewById(R.id.quxiao);
		initWheel();
	}

	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {

		@Override
		public void onScrollingStarted(WheelView wheel) {
			System.out.println("111111");
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
		}
	};

	private void initWheel() {
		Calendar calendar = Calendar.getInstance();
		curYear = calendar.get(Calendar.YEAR);
		curMonth = calendar.get(Calendar.MONTH) + 1;
		// The +1 makes curDay tomorrow, in step with the ri+i+1 in getStringList. The day labels are
		// the days of getStringList, so past the month's end they go on in the next month, as the
		// date written on confirm does.
		curDay = calendar.get(Calendar.DAY_OF_MONTH) + 1;
		List<String> days = new ArrayList<String>();
		for (String d : getStringList()) {
			// Keeps only the text after the last slash and pads it to two digits, so a day part of
			// 3 becomes 03 and 12 stays 12.
			days.add(String.format("%02d", Integer.parseInt(d.substring(d.lastIndexOf('/') + 1))));
		}
		WheelTextAdapter dayAdapter = new WheelTextAdapter(days);
		riqiView.setViewAdapter(dayAdapter);
		riqiView.addScrollingListener(scrollListener);
		NumericWheelThreeAdapter hourAdapter = new NumericWheelThreeAdapter(context, 10, 19, "%02d");
		xiaoshiView.setViewAdapter(hourAdapter);
		xiaoshiView.addScrollingListener(scrollListener);

		// Starting positions come from timeInt[1] minus one and timeInt[3], the second and fourth
		// fields of startTime.
		riqiView.setCurrentItem(timeInt[1] - 1);
		xiaoshiView.setCurrentItem(timeInt[3]);

		riqiView.setVisibleItems(7);
		xiaoshiView.setVisibleItems(7);

		setContentView(dateView);
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setBackgroundDrawable(new ColorDrawable(0xffffffff));
		this.setFocusable(true);

		queding.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String dayIndex = "";
				String hourIndex = "";
				dayIndex += riqiView.getCurrentItem();
				hourIndex += xiaoshiView.getCurrentItem();

				// The list is rebuilt from the clock at the moment of confirming, and its entry at
				// the day wheel's position is written out whole as year/month/day.
				String dateText = getStringList().get(Integer.parseInt(dayIndex));
				// xiaoshi has six labels, so only hour positions 0 to 5 map to a label; a higher
				// position throws ArrayIndexOutOfBoundsException.
				String hourText = xiaoshi[Integer.parseInt(hourIndex)];

				textView_yongcan_riqi.setText(dateText + "    " + hourText + ":00");
				dismiss();
			}
		});

		quxiao.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
	}

	/**
	 * Overwritten on each getStringList call; getData's parameters of the same names shadow them.
	 */
	private int nian;
	private int yue;
	private int ri;

	public List<String> getStringList() {
		Calendar calendar = Calendar.getInstance();
		nian = calendar.get(Calendar.YEAR);
		yue = calendar.get(Calendar.MONTH) + 1;
		ri = calendar.get(Calendar.DAY_OF_MONTH);
		List<String> days = new ArrayList<String>();
		for (int i = 0; i < 7; i++) {
			// Running i from 0 to 6 makes the days go from tomorrow to seven days ahead.
			days.add(getData(nian, yue, ri+i+1));
		}
		return days;
	}

	// Rolls a day past the end of the month over into the next month (and year)
	private String getData(int nian, int yue, int ri) {
		// One subtraction is enough, because ri is at most 31 + 7 = 38, so after removing the
		// month's length it is at most 7. For example, month 4 with ri 33 becomes month 5, day 3.
		boolean leapYear;
		// A year counts as leap here whenever it divides by 4.
		switch (nian % 4) {
		case 0:
			leapYear = true;
			break;
		default:
			leapYear = false;
			break;
		}
		switch (yue) {
		case 1:
			if (ri > 31) {
				ri = ri - 31;
				yue++;
			}
			break;
		case 2:
			if (leapYear) {
				if (ri > 29) {
					ri = ri - 29;
					yue++;
				}
			} else {
				if (ri > 28) {
					ri = ri - 28;
					yue++;
				}
			}
			break;
		case 3:
			if (ri > 31) {
				ri = ri - 31;
				yue++;
			}
			break;
		case 4:
			if (ri > 30) {
				ri = ri - 30;
				yue++;
			}
			break;
		case 5:
			if (ri > 31) {
				ri = ri - 31;
				yue++;
			}
			break;
		case 6:
			if (ri > 30) {
				ri = ri - 30;
				yue++;
			}
			break;
		case 7:
			if (ri > 31) {
				ri = ri - 31;
				yue++;
			}
			break;
		case 8:
			if (ri > 31) {
				ri = ri - 31;
				yue++;
			}
			break;
		case 9:
			if (ri > 30) {
				ri = ri - 30;
				yue++;
			}
			break;
		case 10:
			if (ri > 31) {
				ri = ri - 31;
				yue++;
			}
			break;
		case 11:
			if (ri > 30) {
				ri = ri - 30;
				yue++;
			}
			break;
		case 12:
			if (ri > 31) {
				ri = ri - 31;
				yue++;
			}
			break;
		}

		// Only December can push yue to 13; for example, December with ri 35 becomes day 4 of
		// month 1 of the next year.
		if (yue > 12) {
			yue = yue - 12;
			nian++;
		}
		return nian + "/" + yue + "/" + ri;
	}

	private String[] xiaoshi = { "10", "11", "12", "13", "16", "17" };
}
