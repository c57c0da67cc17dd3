/*
 * Shows hotel entries as list rows: name, schedule count, menu series, a score formatted by
 * Util.TurnDouble, address, distance, star rating and the first listed image. Tapping a row stores
 * "0" under Const.PD and opens HotelActivity with the hotel's ID as the "id" extra. Views found on
 * first inflation are kept in a ViewHolder set as the row tag and reused for recycled rows.
 */
package com.lanrovik.starchef.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.dordanor.starchef.R;

import com.lanrovik.starchef.HotelActivity;
import com.lanrovik.starchef.bean.HotelBean;
import com.lanrovik.starchef.uitls.Const;
import com.lanrovik.starchef.uitls.Util;
import com.tandong.sa.zUImageLoader.core.ImageLoader;

import java.util.List;

@SuppressLint("UseValueOf")
public class RecruitAdapter extends BaseAdapter {
	private Context c;
	public List<HotelBean> lists;

	public RecruitAdapter(Context c, List<HotelBean> lists) {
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

	public View getView(final int pos, View v, ViewGroup p) {

		ViewHolder viewHolder;
		if (v == null) {
			v = View.inflate(c, R.layout.item_recruit, null);
			viewHolder = new ViewHolder();

			viewHolder.item_tv1_recruit = (TextView) v
					.findViewById(R.id.item_tv1_recruit);
			viewHolder.item_tv4_recruit = (TextView) v
					.findViewById(R.id.item_tv4_recruit);
			viewHolder.item_tv5_recruit = (TextView) v
					.findViewById(R.id.item_tv5_recruit);
			viewHolder.item_pingfen = (TextView) v
					.findViewById(R.id.item_pingfen);
			viewHolder.item_tv8_recruit = (TextView) v
					.findViewById(R.id.item_tv8_recruit);
			viewHolder.item_tv6_recruit = (TextView) v
					.findViewById(R.id.item_tv6_recruit);
			viewHolder.item_rating_bar = (RatingBar) v
					.findViewById(R.id.item_rating_bar);
			viewHolder.item_iv_recruit = (ImageView) v
					.findViewById(R.id.item_iv_recruit);

			v.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) v.getTag();
		}

		// Final so the click listener below can capture this row's bean; the listener is replaced
		// on every bind.
		final HotelBean hotelBean = lists.get(pos);
		viewHolder.item_tv1_recruit.setText(hotelBean.getName());
		viewHolder.item_tv4_recruit.setText(hotelBean.getScheduleCount());
		viewHolder.item_tv5_recruit.setText(hotelBean.getMenuSeries());
		viewHolder.item_pingfen.setText(Util.TurnDouble(hotelBean.getEvaluateScore()));
		viewHolder.item_tv8_recruit.setText(hotelBean.getAddress());
		// A distance of "-1" reads "<1000km"; any other string s reads "<" + s + "km", so "3.5"
		// gives "<3.5km".
		if (hotelBean.getDistance().equals("-1")) {
			viewHolder.item_tv6_recruit.setText("<1000km");
		} else {
			viewHolder.item_tv6_recruit.setText("<"
					+ hotelBean.getDistance() + "km");
		}
		// Only the text before the first comma is used as the image URL, and a null images string
		// skips loading.
		if (hotelBean.getImages() != null) {
			ImageLoader.getInstance().displayImage(
					hotelBean.getImages().split(",")[0],
					viewHolder.item_iv_recruit,
					Util.lunbo(R.drawable.item_icon1));
		}
		// The star value is turned into a Float for the bar, and setIsIndicator makes the bar
		// display-only, so touching it does not change the rating.
		viewHolder.item_rating_bar.setRating(new Float(hotelBean.getStar()));
		viewHolder.item_rating_bar.setIsIndicator(true);
		v.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Util.saveStrmessage(Const.PD, "0", c);
				Intent intent = new Intent(c, HotelActivity.class);
				intent.putExtra("id", hotelBean.getHotelID());
				c.startActivity(intent);
			}
		});
		return v;
	}

	class ViewHolder {
		TextView item_tv1_recruit;
		TextView item_tv4_recruit;
		TextView item_tv5_recruit;
		TextView item_pingfen;
		TextView item_tv8_recruit;
		TextView item_tv6_recruit;
		RatingBar item_rating_bar;
		ImageView item_iv_recruit;
	}

}
