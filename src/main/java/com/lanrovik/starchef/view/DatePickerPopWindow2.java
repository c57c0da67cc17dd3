/*
 * Shows a popup with an hour wheel and a minute wheel and, on confirm, writes the chosen time as
 * hourLabel:minuteLabel into the TextView passed in. The constructor first splits startTime into
 * timeInt, then inflates the layout and builds the wheels. That order matters because initWheel
 * reads timeInt for the starting positions. The hour wheel's adapter is built from the position of
 * riqi in Const.dateWeekBeans. On confirm, the wheel positions are turned into labels through
 * Const.xiaoshi and getFenzhong.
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

import com.lanrovik.starchef.bean.DateWeekBean;
import com.lanrovik.starchef.uitls.Const;
import com.lanrovik.starchef.wheelview.OnWheelScrollListener;
import com.lanrovik.starchef.wheelview.WheelView;
import com.lanrovik.starchef.wheelview.adapter.NumericWheelTwo2Adapter;
import com.lanrovik.starchef.wheelview.adapter.NumericWheelTwoAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DatePickerPopWindow2 extends PopupWindow {

	private Date date;
	private Context context;
	private TextView textView_yongcan_time;
	private TextView queding;
	private TextView quxiao;
	private WheelView xiaoshiView;
	private WheelView fenzhongView;

	private View dateView;
	private LayoutInflater mInflater;

	private int[] timeInt;
	private String riqi;
	private String startTime;

	public DatePickerPopWindow2(Context context, TextView textView_yongcan_time, String riqi, String startTime) {
		super();
		this.context = context;
		this.textView_yongcan_time = textView_yongcan_time;
		this.riqi = riqi;
		this.startTime = startTime;
		setStartTime();
		initWindow();
	}

	/**
	 * Cuts startTime into six numbers of widths 4,2,2,2,2,2, so it needs at least 14 leading
	 * digits; a shorter string throws StringIndexOutOfBoundsException and a non-digit part throws
	 * NumberFormatException.
	 */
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
		dateView = mInflater.inflate(R.layout.wheel_date_picker2, null);
		xiaoshiView = (WheelView) dateView.findViewById(R.id.xiaoshi);
		fenzhongView = (WheelView) dateView.findViewById(R.id.fenzhong);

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
		List<DateWeekBean> dateWeekBeans = Const.dateWeekBeans;
		// index of the chosen date within the bookable days
		int index = 0;
		// The loop does not break, so if riqi occurs more than once the last match wins; with no
		// match, index stays 0.
		for (int i = 0; i < dateWeekBeans.size(); i++) {
			if (dateWeekBeans.get(i).getDate().equals(riqi)) {
				index = i;
			}
		}
		NumericWheelTwo2Adapter hourAdapter = new NumericWheelTwo2Adapter(context, index, 23);
		xiaoshiView.setViewAdapter(hourAdapter);
		xiaoshiView.setCyclic(false);
		xiaoshiView.addScrollingListener(scrollListener);

		// Bounds 0 and 1 give the minute wheel the two positions that getFenzhong maps to 00 and
		// 30 on confirm.
		NumericWheelTwoAdapter minuteAdapter = new NumericWheelTwoAdapter(context, 0, 1, "%02d");
		fenzhongView.setViewAdapter(minuteAdapter);
		fenzhongView.addScrollingListener(scrollListener);

		// Starting positions come from the second and fourth fields of startTime, timeInt[1] minus
		// one and timeInt[3].
		xiaoshiView.setCurrentItem(timeInt[1] - 1);
		fenzhongView.setCurrentItem(timeInt[3]);

		xiaoshiView.setVisibleItems(7);
		fenzhongView.setVisibleItems(7);

		setContentView(dateView);
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A non-null background lets the popup close on an outside touch, and being focusable lets
		// it take key events such as Back.
		this.setBackgroundDrawable(new ColorDrawable(0xffffffff));
		this.setFocusable(true);

		queding.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String hourIndex = "";
				String minuteIndex = "";
				hourIndex += xiaoshiView.getCurrentItem();
				minuteIndex += fenzhongView.getCurrentItem();
				// Throws IndexOutOfBoundsException if Const.xiaoshi has no entry at the hour
				// position, for example an empty list with position 0.
				textView_yongcan_time.setText(Const.xiaoshi.get(Integer.parseInt(hourIndex)) + ":" + getFenzhong().get(Integer.parseInt(minuteIndex)));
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
	 * Builds a fresh two-entry list on every call, so position 0 gives 00 and position 1 gives 30.
	 */
	public List<String> getFenzhong() {
		List<String> minutes = new ArrayList<String>();
		minutes.add("00");
		minutes.add("30");
		return minutes;
	}

}
