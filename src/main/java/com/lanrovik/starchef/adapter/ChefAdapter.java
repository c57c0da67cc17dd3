/*
 * Binds a list of ChefBean objects to rows of R.layout.item_news, reusing a tagged ViewHolder so
 * that findViewById runs only when a row is first inflated. Each row shows the chef's name, level
 * label, schedule count, cuisine, hotel distance, hotel name, hotel star rating and first image.
 * Tapping the row opens ChefActivity with the chef as a Parcelable extra. Tapping the inner
 * item_news_ll1 area opens ReservationActivity with the chef plus the hotel id and name given to
 * the constructor, which are the same for every row.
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
import com.lanrovik.starchef.ReservationActivity;
import com.lanrovik.starchef.bean.ChefBean;
import com.lanrovik.starchef.bean.FilterDataSource;
import com.lanrovik.starchef.uitls.Const;
import com.lanrovik.starchef.uitls.Util;
import com.tandong.sa.zUImageLoader.core.ImageLoader;

import java.util.List;

@SuppressLint("UseValueOf")
public class ChefAdapter extends BaseAdapter {
	private Context c;
	/**
	 * Public and held by reference; getCount, getItem and getView read it directly, so it must not
	 * be null.
	 */
	public List<ChefBean> lists;
	private String hotel_id;
	private String hotelName;
	
	/**
	 * id is stored as hotel_id and sent with hotelName on every reservation launch.
	 */
	public ChefAdapter(Context c, List<ChefBean> lists,String id,String hotelName) {
		this.c = c;
		this.lists = lists;
		this.hotelName=hotelName;
		this.hotel_id=id;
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
		if (convertView == null) {
			convertView = View.inflate(c, R.layout.item_news, null);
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
					.findViewById(R.id.item_tv6_news);// 离你
			holder.item_tv7_news = (TextView) convertView
					.findViewById(R.id.item_tv7_news);// 餐厅名

			holder.item_iv_news = (ImageView) convertView
					.findViewById(R.id.item_iv_news);
    		
			holder.item_news_Rb=(RatingBar) convertView.findViewById(R.id.item_news_Rb);
		holder.item_news_ll1=(LinearLayout) convertView.findViewById(R.id.item_news_ll1);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}


		final ChefBean chefBean = lists.get(position);
		holder.item_tv1_news.setText(chefBean.getName());
		// 等级
		holder.item_tv2_news.setText(FilterDataSource.levelNames.get(chefBean.getChefLevel()));
		//预约
		holder.item_tv4_news.setText(chefBean.getScheduleCount());
		// 菜系
		holder.item_tv5_news.setText(chefBean.getMenuSeries());
		// 离你

		if(chefBean.getHotel().getDistance().equals("-1")){
			holder.item_tv6_news.setText("<1000km");
		}else{
			holder.item_tv6_news
			.setText(chefBean.getHotel().getDistance() + "km");
		}
		
		// 餐厅名字
		holder.item_tv7_news.setText(chefBean.getHotel().getName());
		// The star string is parsed into a float, and a non-numeric value throws
		// NumberFormatException during binding.
		float bar=new Float(chefBean.getHotel().getStar());
		holder.item_news_Rb.setRating(bar);
		// Makes the bar display-only so the shown hotel rating cannot be changed by touch.
		holder.item_news_Rb.setIsIndicator(true);
		// images holds comma-separated URLs and only the first is loaded, so "a.jpg,b.jpg" loads
		// "a.jpg", with the item_icon1 drawable passed to Util.lunbo for the display options.
		if(chefBean.getImages()!=null){
			ImageLoader.getInstance().displayImage(chefBean.getImages().split(",")[0],  holder.item_iv_news, Util.lunbo(R.drawable.item_icon1));
		}
		// Copied into a final local so the listeners can read it; both listeners are replaced on
		// every bind, so a recycled row opens the chef at its current position.
		final int i=position;
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Const.PD is set to "0" before ChefActivity is started.
				Util.saveStrmessage(Const.PD, "0", c);
				Intent intent = new Intent();
				intent.setClass(c, ChefActivity.class);
				Bundle bundle = new Bundle();
				bundle.putParcelable("chef", lists.get(i));
				intent.putExtras(bundle);
				c.startActivity(intent);
				
			}
		});
		
		
	// Because this inner layout has its own listener, taps on it are handled here and do not reach
	// the row listener.
	holder.item_news_ll1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(c, ReservationActivity.class);
				Bundle bundle = new Bundle();
				
				bundle.putParcelable("chef", lists.get(i));
				
				bundle.putString("id", hotel_id);
				bundle.putString("HotelName", hotelName);
				intent.putExtras(bundle);
				c.startActivity(intent);
				
			}
		});
		return convertView;
	}

	/**
	 * Non-static inner class holding one row's views, stored as that row's tag.
	 */
	class ViewHolder{
		TextView item_tv1_news;
		TextView item_tv2_news;
		TextView item_tv4_news;
		TextView item_tv5_news;
		TextView item_tv6_news;
		TextView item_tv7_news;
		ImageView item_iv_news;
		LinearLayout item_news_ll1;
		RatingBar item_news_Rb;
		
	};
}
