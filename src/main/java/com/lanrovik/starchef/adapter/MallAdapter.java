/*
 * Binds a list of TakeoutBean dishes into item_mall rows, showing the name, summary, price, hotel
 * name, distance and first image. Tapping a row stores PD as "0" and opens TakeawayDetails with
 * the dish id. Tapping the inner ll1 layout sends a logged-out user to login; otherwise it opens
 * TakeChoiceActivity with the dish and hotel fields in a Bundle. The list is held by reference, so
 * callers that change it must call notifyDataSetChanged.
 */
package com.lanrovik.starchef.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dordanor.starchef.R;

import com.lanrovik.starchef.LoginActivity;
import com.lanrovik.starchef.TakeChoiceActivity;
import com.lanrovik.starchef.TakeawayDetails;
import com.lanrovik.starchef.bean.TakeoutBean;
import com.lanrovik.starchef.uitls.Const;
import com.lanrovik.starchef.uitls.Util;
import com.tandong.sa.zUImageLoader.core.ImageLoader;

import java.util.List;

public class MallAdapter extends BaseAdapter {

	/**
	 * The list is public and read directly on each call; the constructor does not copy it.
	 */
	public List<TakeoutBean> lists;
	private Context c;

	public MallAdapter(Context c, List<TakeoutBean> lists) {
		this.c = c;
		this.lists = lists;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is simply the row position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(c, R.layout.item_mall, null);
			holder = new ViewHolder();
			holder.item_tv1_mall = (TextView) convertView.findViewById(R.id.item_tv1_mall);
			holder.item_tv2_mall = (TextView) convertView.findViewById(R.id.item_tv2_mall);
			holder.item_tv4_mall = (TextView) convertView.findViewById(R.id.item_tv4_mall);
			holder.item_tv8_mall = (TextView) convertView.findViewById(R.id.item_tv8_mall);
			holder.item_tv6_mall = (TextView) convertView.findViewById(R.id.item_tv6_mall);
			holder.item_iv_mall = (ImageView) convertView.findViewById(R.id.item_iv_mall);
			holder.item_mall_ll1 = (LinearLayout) convertView.findViewById(R.id.item_mall_ll1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final TakeoutBean takeoutBean = lists.get(position);
		holder.item_tv1_mall.setText(takeoutBean.getName());
		holder.item_tv2_mall.setText(takeoutBean.getSummary());
		holder.item_tv4_mall.setText(takeoutBean.getPrice());
		// Each dish must have a non-null hotel, because its name and distance are read without
		// checks.
		holder.item_tv8_mall.setText(takeoutBean.getHotel().getName());
		// A distance of "-1" is shown as "<1000km". Otherwise it is shown as "<" + value + "km",
		// for example "<3km".
		if (takeoutBean.getHotel().getDistance().equals("-1")) {
			holder.item_tv6_mall.setText("<1000km");
		} else {
			holder.item_tv6_mall.setText("<" + takeoutBean.getHotel().getDistance() + "km");
		}
		// Only the first URL of the comma-separated list is loaded; for example "x.jpg,y.jpg"
		// loads x.jpg. When images is null, the ImageView is left as it is.
		if (takeoutBean.getImages()!=null) {
			ImageLoader.getInstance().displayImage(takeoutBean.getImages().split(",")[0], holder.item_iv_mall,
					Util.lunbo(R.drawable.item_icon1));
		}

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Stores PD as "0" before opening the details. HotelAdapter finishes its screen
				// after removing a favourite only when PD is "1".
				Util.saveStrmessage(Const.PD, "0", c);
				Intent intent = new Intent(c, TakeawayDetails.class);
				intent.putExtra("id", takeoutBean.getDishID());
				c.startActivity(intent);
			}
		});
		holder.item_mall_ll1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// An empty stored user ID means the user is not logged in, so the login screen
				// opens instead of the order flow.
				if (Util.getStrmessage(Const.ID, c).equals("")) {
					Intent intent = new Intent(c, LoginActivity.class);
					c.startActivity(intent);
				} else { 
					Intent intent = new Intent(c, TakeChoiceActivity.class);
					Bundle bundle = new Bundle();
					// "take" tells TakeChoiceActivity which flow it is in. The dish and hotel
					// fields follow as plain strings, including the full comma-separated image
					// list.
					bundle.putString("type", "take");
					bundle.putString("dishID", takeoutBean.getDishID());
					bundle.putString("hotelId", takeoutBean.getHotel().getHotelID());
					bundle.putString("hotelName", takeoutBean.getHotel().getName());
					bundle.putString("name", takeoutBean.getName());
					bundle.putString("price", takeoutBean.getPrice());
					bundle.putString("image", takeoutBean.getImages());
					intent.putExtras(bundle);
					c.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView item_tv1_mall,item_tv2_mall,item_tv4_mall,item_tv8_mall,item_tv6_mall;
		ImageView item_iv_mall;
		LinearLayout item_mall_ll1;
	}
}
