/*
 * Binds SetMealBean entries to item_mall rows, showing the name, summary, total price, hotel name
 * and the first image from the comma-separated image string. A row tap stores "1" under Const.PD
 * and opens SetMealDetailsActivity with the meal id. FLAG_ACTIVITY_NEW_TASK lets a non-Activity
 * context start it. Unlike SetMealAdapter, it sets no distance label and no listener on
 * item_mall_ll1.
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

import com.lanrovik.starchef.SetMealDetailsActivity;
import com.lanrovik.starchef.bean.SetMealBean;
import com.lanrovik.starchef.uitls.Const;
import com.lanrovik.starchef.uitls.Util;
import com.tandong.sa.zUImageLoader.core.ImageLoader;

import java.util.List;

/***
 * 套餐
 */
public class taocan_Adapter extends BaseAdapter {

	private Context context;

	public List<SetMealBean> lists;

	public taocan_Adapter(Context context, List<SetMealBean> setMeals) {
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

		// The row is inflated and its views cached in a tagged ViewHolder only when no recycled
		// view is supplied.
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

		// Only the part before the first comma is loaded, so "a.jpg,b.jpg" loads "a.jpg";
		// Util.lunbo(R.drawable.item_icon1) is passed as the loader's options.
		ImageLoader
				.getInstance()
				.displayImage(setMealBean.getImages().split(",")[0],
						holder.item_iv_mall,
						Util.lunbo(R.drawable.item_icon1));

		// The final bean captured for this bind makes the listener carry this position's meal id,
		// even after the row is recycled and rebound.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Util.saveStrmessage(Const.PD, "1", context);
				Intent intent = new Intent(context,
						SetMealDetailsActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Only "id" is sent, with no "hotelId" extra as SetMealAdapter adds.
				intent.putExtra("id", setMealBean.getId());
				context.startActivity(intent);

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
