/*
 * Shows WaiterBean rows, each with a name-and-price label, a count, and plus and minus buttons
 * that change that bean's number in place. The ServicePersonnelActivity's jisuan gets the whole
 * list once in the constructor and again after every button press, so it is handed the current
 * counts each time.
 */
package com.lanrovik.starchef.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.starchef.R;

import com.lanrovik.starchef.ServicePersonnelActivity;
import com.lanrovik.starchef.bean.WaiterBean;
import com.lanrovik.starchef.uitls.Util;

import java.util.List;

/***
 * 服务人员
 */
@SuppressLint("UseValueOf")
public class WaiterAdapter extends BaseAdapter {

	private Context context;

	public List<WaiterBean> lists;

	private ServicePersonnelActivity activity;

	public WaiterAdapter(Context context, List<WaiterBean> beans,
			ServicePersonnelActivity activity) {
		this.context = context;
		this.lists = beans;
		this.activity = activity;
		// Runs jisuan on the starting counts before any row is drawn.
		activity.jisuan(lists);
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

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_waiter, null);

			holder = new ViewHolder();
			holder.item_waiter_tv1 = (TextView) convertView
					.findViewById(R.id.item_waiter_tv1);
			holder.item_waiter_tv2 = (TextView) convertView
					.findViewById(R.id.item_waiter_tv2);
			holder.item_waiter_iv1 = (ImageView) convertView
					.findViewById(R.id.item_waiter_iv1);
			holder.item_waiter_iv2 = (ImageView) convertView
					.findViewById(R.id.item_waiter_iv2);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// For name "A" and price 50 this builds "A费用50/位".
		holder.item_waiter_tv1.setText(lists.get(position).getName() + "费用"
				+ lists.get(position).getPrice() + "/位");

		// Appending "" turns the number into a String, so setText shows it rather than treating an
		// int as a string resource id.
		holder.item_waiter_tv2.setText(lists.get(position).getNumber() + "");

		holder.item_waiter_iv1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each press adds one to this bean with no upper limit, then redraws the list and
				// reruns jisuan.
				int number = lists.get(position).getNumber();
				lists.get(position).setNumber(number + 1);
				notifyDataSetChanged();
				activity.jisuan(lists);
			}
		});

		holder.item_waiter_iv2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Counts never drop below zero: at 0 a toast is shown instead, yet the list is
				// still redrawn and jisuan still runs.
				if (lists.get(position).getNumber() > 0) {
					int number = lists.get(position).getNumber();
					lists.get(position).setNumber(number - 1);
				} else {
					Util.t(context, "已经为0无法再减了");
				}
				notifyDataSetChanged();
				activity.jisuan(lists);

			}
		});

		return convertView;
	}

	class ViewHolder {

		TextView item_waiter_tv1, item_waiter_tv2;
		ImageView item_waiter_iv1, item_waiter_iv2;
	}

}
