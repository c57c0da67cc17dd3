/*
 * Shows chef entries as list rows and turns taps into navigation. getView fills each row from a
 * ChefBean with its name, a level label looked up by chef level, schedule count, menu series,
 * hotel distance, hotel name, star rating and the first of its comma-separated images. Tapping the
 * row opens ChefActivity with the chef as a Parcelable. Tapping the item_news_ll1 area opens
 * LoginActivity when no ID is stored and ReservationActivity otherwise. Row views are cached in a
 * ViewHolder kept in each row's tag.
 */
package com.lanrovik.starchef.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.dordanor.starchef.R;

import com.lanrovik.starchef.ChefActivity;
import com.lanrovik.starchef.LoginActivity;
import com.lanrovik.starchef.ReservationActivity;
import com.lanrovik.starchef.bean.ChefBean;
import com.lanrovik.starchef.bean.FilterDataSource;
import com.lanrovik.starchef.uitls.Const;
import com.lanrovik.starchef.uitls.Util;
import com.tandong.sa.zUImageLoader.core.ImageLoader;

import java.util.List;

@SuppressLint("UseValueOf")
public class NewsAdapter extends BaseAdapter {
	private Context c;
	/**
	 * Held by reference from the caller; the click listeners read it again at click time with the
	 * captured position, rather than keeping the bean bound when the row was drawn.
	 */
	public List<ChefBean> lists;

	public NewsAdapter(Context c, List<ChefBean> lists) {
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
			v = View.inflate(c, R.layout.item_news, null);
			viewHolder = new ViewHolder();

			viewHolder.item_tv1_news = (TextView) v
					.findViewById(R.id.item_tv1_news);
			viewHolder.item_tv2_news = (TextView) v
					.findViewById(R.id.item_tv2_news);
			viewHolder.item_tv4_news = (TextView) v
					.findViewById(R.id.item_tv4_news);
			viewHolder.item_tv5_news = (TextView) v
					.findViewById(R.id.item_tv5_news);
			viewHolder.item_tv6_news = (TextView) v
					.findViewById(R.id.item_tv6_news);
			viewHolder.item_tv7_news = (TextView) v
					.findViewById(R.id.item_tv7_news);
			viewHolder.item_iv_news = (ImageView) v
					.findViewById(R.id.item_iv_news);
			viewHolder.item_news_Rb = (RatingBar) v
					.findViewById(R.id.item_news_Rb);
			viewHolder.item_news_ll1 = (LinearLayout) v
					.findViewById(R.id.item_news_ll1);
			v.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) v.getTag();
		}

		// Fetched after the holder is resolved, so new and recycled rows alike are refilled with
		// every field below.
		final ChefBean bean = lists.get(pos);
		viewHolder.item_tv1_news.setText(bean.getName());
		
		// The level text comes from FilterDataSource.levelNames, keyed by getChefLevel().
		viewHolder.item_tv2_news.setText(FilterDataSource.levelNames.get(bean.getChefLevel()));
		viewHolder.item_tv4_news.setText(bean.getScheduleCount());
		viewHolder.item_tv5_news.setText(bean.getMenuSeries());
		// Distance is a string. The value "-1" shows as "<1000km" and any other value as "<" +
		// value + "km", so "12" becomes "<12km". A chef with no hotel gets empty text, so a
		// recycled row does not keep the previous chef's distance.
		if (bean.getHotel() != null) {
			if (bean.getHotel().getDistance().equals("-1")) {
				viewHolder.item_tv6_news.setText("<1000km");
			} else {
				viewHolder.item_tv6_news.setText("<"
						+ bean.getHotel().getDistance() + "km");
			}
		} else {
			viewHolder.item_tv6_news.setText("");
		}
		// The hotel name and star rating need a hotel; without one the name is cleared and the
		// rating bar is hidden.
		if (bean.getHotel() != null) {
			viewHolder.item_tv7_news.setText(bean.getHotel().getName());
			viewHolder.item_news_Rb.setRating(new Float(bean.getHotel()
					.getStar()));
			viewHolder.item_news_Rb.setIsIndicator(true);
			viewHolder.item_news_Rb.setVisibility(View.VISIBLE);
		} else {
			viewHolder.item_tv7_news.setText("");
			viewHolder.item_news_Rb.setVisibility(View.GONE);
		}
		// Only the first URL of the comma-separated images string is loaded, so "a.jpg,b.jpg"
		// loads "a.jpg"; null images skip loading.
		if (bean.getImages() != null)
			ImageLoader.getInstance().displayImage(
					bean.getImages().split(",")[0], viewHolder.item_iv_news,
					Util.lunbo(R.drawable.item_icon1));
		// A new listener is set on every bind and replaces the one from the row's previous
		// position. Before it starts the activity, it stores "0" under Const.PD via
		// Util.saveStrmessage.
		v.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Util.saveStrmessage(Const.PD, "0", c);
				Intent intent = new Intent();
				intent.setClass(c, ChefActivity.class);
				Bundle b = new Bundle();
				b.putParcelable("chef", lists.get(pos));
				intent.putExtras(b);
				c.startActivity(intent);
			}
		});

		viewHolder.item_news_ll1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// An empty stored Const.ID sends the user to LoginActivity instead of the booking
				// screen.
				if (Util.getStrmessage(Const.ID, c).equals("")) {
					Intent intent = new Intent(c, LoginActivity.class);
					c.startActivity(intent);
				} else {
					Intent intent = new Intent(c, ReservationActivity.class);
					Bundle b = new Bundle();
					b.putParcelable("chef", lists.get(pos));
					// Besides the chef, the booking screen gets the hotel id and name as separate
					// extras, when the chef has a hotel.
					if (lists.get(pos).getHotel() != null) {
						b.putString("id", lists.get(pos).getHotel().getHotelID());
						b.putString("HotelName", lists.get(pos).getHotel().getName());
					}
					intent.putExtras(b);
					c.startActivity(intent);
				}
			}
		});
		return v;
	}

	class ViewHolder {
		TextView item_tv1_news;
		TextView item_tv2_news;
		TextView item_tv4_news;
		TextView item_tv5_news;
		TextView item_tv6_news;
		TextView item_tv7_news;
		ImageView item_iv_news;
		RatingBar item_news_Rb;
		LinearLayout item_news_ll1;
	}

}
