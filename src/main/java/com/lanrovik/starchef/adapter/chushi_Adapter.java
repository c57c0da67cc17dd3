/*
 * Fills item_news rows with ChefBean data: the name, and a level label looked up in
 * FilterDataSource.levelNames by the chef's level. It also shows the schedule count, menu series,
 * hotel distance, hotel name and the first image from a comma-separated list. Tapping a row stores
 * "1" under Const.PD and starts ChefActivity. The whole ChefBean goes as a Parcelable under
 * "chef", so the next screen receives the object rather than an id.
 */
package com.lanrovik.starchef.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.dordanor.starchef.R;

import com.lanrovik.starchef.ChefActivity;
import com.lanrovik.starchef.bean.ChefBean;
import com.lanrovik.starchef.bean.FilterDataSource;
import com.lanrovik.starchef.uitls.Const;
import com.lanrovik.starchef.uitls.Util;
import com.tandong.sa.zUImageLoader.core.ImageLoader;

import java.util.List;

/***
 * 厨师
 */
@SuppressLint("UseValueOf")
public class chushi_Adapter extends BaseAdapter {

	private Context context;

	public List<ChefBean> lists;

	public chushi_Adapter(Context context, List<ChefBean> beans) {
		this.context = context;
		this.lists = beans;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Inflates the row and caches its views in a tagged ViewHolder only when no recycled view
		// is supplied.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_news, null);

			holder = new ViewHolder();
			holder.item_tv1_news = (TextView) convertView
					.findViewById(R.id.item_tv1_news);
			holder.item_tv2_news = (TextView) convertView
					.findViewById(R.id.item_tv2_news);
			holder.item_tv4_news = (TextView) convertView
					.findViewById(R.id.item_tv4_news);
			holder.item_tv5_news = (TextView) convertView
					.findViewById(R.id.item_tv5_news);
			holder.item_tv6_news = (TextView) convertView
					.findViewById(R.id.item_tv6_news);
			holder.item_tv7_news = (TextView) convertView
					.findViewById(R.id.item_tv7_news);

			holder.item_iv_news = (ImageView) convertView
					.findViewById(R.id.item_iv_news);

			holder.item_news_Rb = (RatingBar) convertView
					.findViewById(R.id.item_news_Rb);

			holder.item_news_ll1 = (LinearLayout) convertView
					.findViewById(R.id.item_news_ll1);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ChefBean chefBean = lists.get(position);
		holder.item_tv1_news.setText(chefBean.getName());

		holder.item_tv2_news.setText(FilterDataSource.levelNames.get(chefBean.getChefLevel()));

		holder.item_tv4_news.setText(chefBean.getScheduleCount());

		holder.item_tv5_news.setText(chefBean.getMenuSeries());

		// Distance "-1" becomes "<1000km". Other values get only a suffix, so "12" shows "12km",
		// unlike the "<12km" form in SetMealAdapter.
		if (chefBean.getHotel().getDistance().equals("-1")) {
			holder.item_tv6_news.setText("<1000km");
		} else {
			holder.item_tv6_news
					.setText(chefBean.getHotel().getDistance() + "km");
		}

		holder.item_tv7_news.setText(chefBean.getHotel().getName());

		// Only the text before the first comma is loaded, so "a.jpg,b.jpg" loads "a.jpg";
		// Util.lunbo(R.drawable.item_icon1) is passed as the loader's options.
		ImageLoader
				.getInstance()
				.displayImage(chefBean.getImages().split(",")[0],
						holder.item_iv_news,
						Util.lunbo(R.drawable.item_icon1));

		// Makes the rating bar display-only so touches cannot change it.
		holder.item_news_Rb.setIsIndicator(true);

		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Util.saveStrmessage(Const.PD, "1", context);
				Intent intent = new Intent();
				intent.setClass(context, ChefActivity.class);
				// FLAG_ACTIVITY_NEW_TASK lets startActivity run when context is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				Bundle bundle = new Bundle();
				// 将序列化的对象添加到bundle对象中
				bundle.putParcelable("chef", lists.get(position));

				intent.putExtras(bundle);
				context.startActivity(intent);

			}
		});
		return convertView;
	}

	class ViewHolder {

		TextView item_tv1_news, item_tv2_news, item_tv4_news, item_tv5_news,
				item_tv6_news, item_tv7_news;
		ImageView item_iv_news;
		RatingBar item_news_Rb;
		LinearLayout item_news_ll1;
	}

}
