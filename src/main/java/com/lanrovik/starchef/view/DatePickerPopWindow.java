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
import com.lanrovik.starchef.bean.ScheduleBean;
import com.lanrovik.starchef.uitls.Const;
import com.lanrovik.starchef.wheelview.WheelView;
import com.lanrovik.starchef.wheelview.adapter.WheelTextAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Pop-up with a day wheel: the days of the coming week, from tomorrow, on which the chef's
 * schedule (Const.scheduleBeans) has a bookable meal, code "1". They are kept in
 * Const.dateWeekBeans. Confirming writes the day's date ("yyyy-MM-dd") into the given TextView.
 */
public class DatePickerPopWindow extends PopupWindow {

	private Context context;
	private TextView textView_yongcan_riqi;
	private TextView queding;
	private TextView quxiao;
	private WheelView dayView;
	private String startTime;
	private String[] weekDays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	/**
	 * startTime is "yyyyMMddHHmmss"; only its date is read.
	 */
	public DatePickerPopWindow(Context context, TextView textView_yongcan_riqi, String startTime) {
		super();
		this.context = context;
		this.textView_yongcan_riqi = textView_yongcan_riqi;
		this.startTime = startTime;
		initDays();
		initWindow();
	}

	private void initDays() {
		Const.dateWeekBeans.clear();
		Calendar calendar = Calendar.getInstance();
		calendar.set(Integer.valueOf(startTime.substring(0, 4)), Integer.valueOf(startTime.substring(4, 6)) - 1,
				Integer.valueOf(startTime.substring(6, 8)));
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		for (int i = 0; i < 7; i++) {
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			String week = weekDays[calendar.get(Calendar.DAY_OF_WEEK) - 1];
			for (ScheduleBean schedule : Const.scheduleBeans) {
				if (schedule.getDay().equals(week)) {
					DateWeekBean bean = new DateWeekBean();
					bean.setDate(df.format(calendar.getTime()));
					bean.setWeek(week);
					bean.setLunch("1".equals(schedule.getLunch()));
					bean.setDinner("1".equals(schedule.getDinner()));
					bean.setMidnight("1".equals(schedule.getMidnight()));
					if (bean.isLunch() || bean.isDinner() || bean.isMidnight()) {
						Const.dateWeekBeans.add(bean);
					}
				}
			}
		}
	}

	private void initWindow() {
		View dateView = LayoutInflater.from(context).inflate(R.layout.wheel_date_picker, null);
		dayView = (WheelView) dateView.findViewById(R.id.day);
		queding = (TextView) dateView.findViewById(R.id.queding);
		quxiao = (TextView) dateView.findViewById(R.id.quxiao);

		List<String> days = new ArrayList<String>();
		for (DateWeekBean bean : Const.dateWeekBeans) {
			days.add(bean.getDate() + " " + bean.getWeek());
		}
		dayView.setViewAdapter(new WheelTextAdapter(days));
		dayView.setVisibleItems(5);

		setContentView(dateView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setBackgroundDrawable(new ColorDrawable(0xffffffff));
		this.setFocusable(true);

		queding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// With no bookable day the wheel is empty and nothing is written.
				if (Const.dateWeekBeans.size() > 0) {
					textView_yongcan_riqi.setText(Const.dateWeekBeans.get(dayView.getCurrentItem()).getDate());
				}
				dismiss();
			}
		});

		quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
	}
}
