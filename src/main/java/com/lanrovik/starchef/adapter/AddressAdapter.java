/*
 * Builds a city-picker list. Row 0 shows one city read through Util.getStrmessage under
 * Const.CITY2, and each later row shows one entry of a JSONArray. Each of the two row layouts has
 * its own holder class, stored as the view tag so that recycled rows skip inflation. A row is
 * ticked when its city equals the value held under Const.CITY. Tapping a row saves that city under
 * Const.CITY, refreshes the list, finishes the hosting Activity and posts HomeEvent(1) on the
 * default EventBus, so the context passed in must be an Activity.
 */
package com.lanrovik.starchef.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dordanor.starchef.R;

import com.lanrovik.starchef.bean.HomeEvent;
import com.lanrovik.starchef.uitls.Const;
import com.lanrovik.starchef.uitls.Util;
import com.tandong.sa.eventbus.EventBus;

import org.json.JSONArray;
import org.json.JSONException;

public class AddressAdapter extends BaseAdapter {

	/**
	 * Must equal the number of distinct values getItemViewType returns, because the list recycles
	 * views separately per type.
	 */
	final int VIEW_TYPE = 2; //常量，这里ViewHolder和ViewHolder1两个类型
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;
	private Context mContext;
	private JSONArray beans;

	/**
	 * The array is held by reference, not copied, so getCount and getView always read its current
	 * contents.
	 */
	public AddressAdapter(JSONArray bean, Context context) {
		this.beans = bean;
		mContext = context;
	}
	
	
	@Override
	public int getItemViewType(int position) {
		// Only position 0 gets the header layout; every other position is an array entry.
		return position==0?TYPE_1:TYPE_2;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE;
	}
	@Override
	public int getCount() {
		// One extra row for the header, so an array of 3 cities gives 4 rows, with rows 1 to 3
		// mapping to array indices 0 to 2.
		return beans.length()+1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder view_one=null; //tag,第一种type
		ViewHolder1 view_two=null; //tag,第二种type

		int type = getItemViewType(position);
		// Only the holder matching the type is filled; the other stays null and is not read in
		// this call.
		if (convertView == null) {
			//没有缓存的convertView需要根据当前的type去inflate相应的布局，并且new一个相应的ViewHolder
			switch (type) {
			case TYPE_1: //意味着该convertView为null，需要inflate，下同
				
				view_one = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.item_address_select_one, null);
				view_one.select_nowcity = (RelativeLayout) convertView
						.findViewById(R.id.select_nowcity);
				view_one.checkgou = (ImageView) convertView
						.findViewById(R.id.checkgou);
				view_one.City1 = (TextView) convertView.findViewById(R.id.City1);
				convertView.setTag(view_one); //设置tag，这样可以在有缓存convertView的时候，根据tag来区分不同的type
				
				break;
			case TYPE_2:
				view_two = new ViewHolder1();
				convertView = View.inflate(mContext, R.layout.item_address_select_two, null);
				view_two.select_nowcity2 = (RelativeLayout) convertView
						.findViewById(R.id.select_nowcity2);
				view_two.checkgou2 = (ImageView) convertView
						.findViewById(R.id.checkgou2);
				view_two.City2 = (TextView) convertView.findViewById(R.id.City2);
				convertView.setTag(view_two);
				break;
			}
		} else {
			//有缓存的convertView，不需要重新inflate，只需要直接取出相关的ViewHolder就OK了
			switch (type) {
			case TYPE_1:
				view_one=(ViewHolder) convertView.getTag();
				break;
			case TYPE_2:
				view_two=(ViewHolder1) convertView.getTag();
				break;
			}
		}
		//根据type来显示不同的view
		switch (type) {
		case TYPE_1:
			view_one.checkgou.setVisibility(View.GONE);
			// When the stored Const.CITY2 value is empty, the header keeps its tick hidden and
			// gets no click listener.
			if(!Util.getStrmessage(Const.CITY2, mContext).equals("")){
				view_one.City1.setText(Util.getStrmessage(Const.CITY2, mContext));
				// Captured at bind time so the click listener saves exactly the text the header
				// shows.
				final String ct = view_one.City1.getText().toString();
				if(Util.getStrmessage(Const.CITY, mContext).equals(ct)){
					view_one.checkgou.setVisibility(View.VISIBLE);
				}
				view_one.select_nowcity
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Util.saveStrmessage(Const.CITY, ct, mContext);
						notifyDataSetChanged();
						((Activity)mContext).finish();
						EventBus.getDefault().post(new HomeEvent(1));
					}
				});
			}
			
			break;
		case TYPE_2:
			try {
			// Offset by one because row 0 is the header; any exception while binding is swallowed
			// and the row is returned as it stands.
			view_two.City2.setText(beans.get(position-1).toString());
			
			if(beans.get(position-1).toString().equals(Util.getStrmessage(Const.CITY, mContext))){
				view_two.checkgou2.setVisibility(View.VISIBLE);
			}else{
				view_two.checkgou2.setVisibility(View.GONE);
			}
			
			view_two.select_nowcity2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
					Util.saveStrmessage(Const.CITY, beans.get(position-1).toString(), mContext);
					
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The city is saved before the Activity finishes, and HomeEvent(1) is posted
					// afterwards.
					notifyDataSetChanged();
					
				((Activity)mContext).finish();
				EventBus.getDefault().post(new HomeEvent(1));
					
				}
			});
			} catch (Exception e) {
			}
		
			break;
		}

		return convertView;
	}

    //第一种样式的viewholder
	private static   class  ViewHolder {
		private RelativeLayout select_nowcity;
		private ImageView checkgou;
		private TextView City1;


	}

	//第2种样式的viewholder
	
	private static   class  ViewHolder1 {
		private RelativeLayout select_nowcity2;
		private ImageView checkgou2;
		private TextView City2;
	}


}
