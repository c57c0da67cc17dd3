/*
 * Binds a list of SetMealBean entries to rows inflated from item_mall, reusing row views through a
 * ViewHolder kept as each view's tag. getView fills in the name, summary, total price, hotel name,
 * a distance label and the first image. It then sets up two click paths. The whole row opens
 * SetMealDetailsActivity. The item_mall_ll1 area sends the user to LoginActivity or passes the
 * meal and hotel details to TakeChoiceActivity. The adapter reads the caller's list directly, so
 * edits to that list show after notifyDataSetChanged.
 */
package com.lanrovik.starchef.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dordanor.starchef.R;

import com.lanrovik.starchef.LoginActivity;
import com.lanrovik.starchef.SetMealDetailsActivity;
import com.lanrovik.starchef.TakeChoiceActivity;
import com.lanrovik.starchef.bean.SetMealBean;
import com.lanrovik.starchef.uitls.Const;
import com.lanrovik.starchef.uitls.Util;
import com.tandong.sa.zUImageLoader.core.ImageLoader;

import java.util.List;

/***
 * 套餐
 */
public class SetMealAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Holds the same list object passed to the constructor, not a copy; count, item and row
	 * lookups all index into it by position.
	 */
	public List<SetMealBean> lists;

	public SetMealAdapter(Context context, List<SetMealBean> setMeals) {
		this.context = context;
		this.lists = setMeals;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A null convertView means no recycled row is available, so the layout is inflated and its
		// views are looked up once and cached in a ViewHolder stored as the tag; recycled rows
		// skip the lookups and read the tag back.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_mall, null);

			holder = new ViewHolder();
			holder.item_tv1_mall = (TextView) convertView
					.findViewById(R.id.item_tv1_mall);
			holder.item_tv2_mall = (TextView) convertView
					.findViewById(R.id.item_tv2_mall);
			holder.item_tv4_mall = (TextView) convertView
					.findViewById(R.id.item_tv4_mall);
			holder.item_tv8_mall = (TextView) convertView
					.findViewById(R.id.item_tv8_mall);
			holder.item_tv6_mall = (TextView) convertView
					.findViewById(R.id.item_tv6_mall);

			holder.item_iv_mall = (ImageView) convertView
					.findViewById(R.id.item_iv_mall);
			holder.item_mall_ll1 = (LinearLayout) convertView
					.findViewById(R.id.item_mall_ll1);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final SetMealBean setMealBean = lists.get(position);
		holder.item_tv1_mall.setText(setMealBean.getName());

		holder.item_tv2_mall.setText(setMealBean.getSummary());

		holder.item_tv4_mall.setText(setMealBean.getTotalPrice());

		holder.item_tv8_mall.setText(setMealBean.getHotel().getName());

		// A distance of "-1" is shown as "<1000km"; any other value is wrapped, so "12" shows
		// "<12km".
		if (setMealBean.getHotel().getDistance().equals("-1")) {
			holder.item_tv6_mall.setText("<1000km");
		} else {
			holder.item_tv6_mall.setText("<"
					+ setMealBean.getHotel().getDistance() + "km");
		}
		// Images arrive as one comma-separated string and only the first entry is shown, e.g.
		// "a.jpg,b.jpg" shows "a.jpg". A null string shows the placeholder item_icon1.
		if (setMealBean.getImages() != null) {
			ImageLoader.getInstance().displayImage(
					setMealBean.getImages().split(",")[0],
					holder.item_iv_mall,
					Util.lunbo(R.drawable.item_icon1));
		} else {
			holder.item_iv_mall.setImageResource(R.drawable.item_icon1);
		}
		// Listeners are set again on every bind, so a recycled row opens the bean for its current
		// position, not the one it first showed.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stores "0" under Const.PD before opening the details screen, where the other
				// list adapters in this package store "1".
				Util.saveStrmessage(Const.PD, "0", context);
				Intent intent = new Intent(context,
						SetMealDetailsActivity.class);
				intent.putExtra("id", setMealBean.getId());
				intent.putExtra("hotelId", setMealBean.getHotel().getHotelID());
				context.startActivity(intent);

			}
		});

		holder.item_mall_ll1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty stored Const.ID value sends the user to LoginActivity instead.
				// Otherwise every value TakeChoiceActivity reads travels as an extra, with "type"
				// set to "setMeal" and the image string passed whole, commas included.
				if (Util.getStrmessage(Const.ID, context).equals("")) {
					Intent intent = new Intent(context, LoginActivity.class);
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context,
							TakeChoiceActivity.class);
					intent.putExtra("type", "setMeal");
					intent.putExtra("dishID", setMealBean.getId());
					intent.putExtra("hotelId", setMealBean.getHotel()
							.getHotelID());
					intent.putExtra("hotelName", setMealBean.getHotel()
							.getName());
					intent.putExtra("address", setMealBean.getHotel()
							.getAddress());
					intent.putExtra("name", setMealBean.getName());
					intent.putExtra("price", setMealBean.getTotalPrice());
					intent.putExtra("image", setMealBean.getImages());
					context.startActivity(intent);
				}

			}
		});

		return convertView;
	}

	class ViewHolder {

		TextView item_tv1_mall, item_tv2_mall, item_tv4_mall, item_tv8_mall,
				item_tv6_mall;
		ImageView item_iv_mall;
		LinearLayout item_mall_ll1;
	}

}
