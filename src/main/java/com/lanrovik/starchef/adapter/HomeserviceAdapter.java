/*
 * Shows a fixed set of six service icons. Clicking one of the first five opens SetMealActivity
 * with a type code and display name, plus the hotel ID when one was given. The last cell posts
 * MainEvent(3) when hotelID is null and otherwise opens HotelCommentActivity for that hotel.
 */
package com.lanrovik.starchef.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.dordanor.starchef.R;

import com.lanrovik.starchef.HotelCommentActivity;
import com.lanrovik.starchef.SetMealActivity;
import com.lanrovik.starchef.bean.MainEvent;
import com.tandong.sa.eventbus.EventBus;

/**
 * 星选服务
 */
public class HomeserviceAdapter extends BaseAdapter {
	private Context mContext;
	private String hotelID = null;
	
	public HomeserviceAdapter(Context context,String hotelID) {
		mContext = context;
		this.hotelID = hotelID;
	}

	/**
	 * IconSources and names are parallel by position, and the count comes from IconSources. Both
	 * arrays need six entries that stay in step with the switch in AddOnclick.
	 */
	private final int[] IconSources = {R.drawable.service1,
			R.drawable.service2, R.drawable.service3, R.drawable.service4,
			R.drawable.service5, R.drawable.service6};

	private final String[] names = {"家庭聚会","公司宴会", "生日趴", "户外烧烤",
			"婚宴/会议", "特色菜外卖"};

	@Override
	public int getCount() {
		return IconSources.length;
	}

	@Override
	public Object getItem(int position) {
		// No item data or IDs are exposed; clicks use the position directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_starservice,
					null);

			holder.iv_service = (ImageView) convertView
					.findViewById(R.id.iv_service);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.iv_service.setBackgroundResource(IconSources[position]);
		// The listener is rebuilt on every bind so a recycled view opens the entry for its current
		// position.
		AddOnclick( position,convertView);
		return convertView;
	}

	private final class ViewHolder {
		private ImageView iv_service;

	}
	
	private void AddOnclick(final int position,View view){
		view.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {		
				// For the first five cells the type is position plus one, for example position 2
				// sends type "3" with the name 生日趴.
				Intent intent = new Intent(mContext,SetMealActivity.class);
				if(hotelID != null){
					intent.putExtra("hotelID", hotelID);
				}
				switch (position) {
				case 0:
					intent.putExtra("type", "1");
					intent.putExtra("name", names[0]);
					mContext.startActivity(intent);
					break;
				case 1:
					intent.putExtra("type", "2");
					intent.putExtra("name", names[1]);
					mContext.startActivity(intent);
					break;
				case 2:
					intent.putExtra("type", "3");
					intent.putExtra("name", names[2]);
					mContext.startActivity(intent);
					break;
				case 3:
					intent.putExtra("type", "4");
					intent.putExtra("name", names[3]);
					mContext.startActivity(intent);
					break;
				case 4:
					intent.putExtra("type", "5");
					intent.putExtra("name", names[4]);
					mContext.startActivity(intent);
					break;
				case 5:
					// The last cell never uses the SetMealActivity intent built above.
					if(hotelID == null){
					 EventBus.getDefault().post(new MainEvent(3));
					}else{
						Intent intent2 = new Intent(mContext,HotelCommentActivity.class);
						intent2.putExtra("hotelID", hotelID);
						mContext.startActivity(intent2);
					}
					break;
				}
			}
		});
	}
}
