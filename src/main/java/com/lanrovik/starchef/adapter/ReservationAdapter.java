/*
 * Lists ReservationBean dishes with a check box on each row and keeps the selection in a map keyed
 * by position. Each row shows name, taste, material price and the first image. Tapping
 * item_reservation_tv4 fills a full-screen popup with the dish's main and accessory ingredients.
 * When a check box changes, the adapter updates the map and the bean's state, then passes the
 * whole list to ReservationActivity.getPrice. The popup is built once in the constructor and
 * shared by every row.
 */
package com.lanrovik.starchef.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.dordanor.starchef.R;

import com.lanrovik.starchef.ReservationActivity;
import com.lanrovik.starchef.bean.ReservationBean;
import com.lanrovik.starchef.uitls.Util;
import com.tandong.sa.zUImageLoader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReservationAdapter extends BaseAdapter {
	private Context context = null;
	/**
	 * Replaced by the constructor's list, which may be null; getCount treats null as zero rows.
	 */
	private List<ReservationBean> reservationBeans = new ArrayList<ReservationBean>();

	private ReservationActivity activity;

	private PopupWindow pop;
	private View view ;

	/** 确定 */
	private TextView pop_queding;
	private TextView pop_shicai_tv2;
	private TextView pop_shicai_tv3;

	/**
	 * Positions of checked rows, each key mapped to the same position. getView reads it to restore
	 * a recycled check box, so it outlives the row views.
	 */
	private Map<Integer, Integer> selected;

	public ReservationAdapter(Context context, ReservationActivity activity,
			List<ReservationBean> list) {
		this.context = context;
		this.activity = activity;
		this.reservationBeans = list;
		this.selected = new HashMap<Integer, Integer>();
		// Must run after activity is assigned, because the popup is inflated through its
		// LayoutInflater.
		initPopupWindow();
	}

	public int getCount() {
		return reservationBeans == null ? 0 : reservationBeans.size();
	}

	public Object getItem(int arg0) {
		return reservationBeans.get(arg0);
	}

	public long getItemId(int arg0) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_item_layout, parent, false);
			holder.cbCheck = (CheckBox) convertView
					.findViewById(R.id.cbCheckBox);
			holder.item_reservation_tv1 = (TextView) convertView
					.findViewById(R.id.item_reservation_tv1);
			holder.item_reservation_tv2 = (TextView) convertView
					.findViewById(R.id.item_reservation_tv2);
			holder.item_reservation_tv3 = (TextView) convertView
					.findViewById(R.id.item_reservation_tv3);
			holder.item_reservation_iv = (ImageView) convertView
					.findViewById(R.id.item_reservation_iv);
			holder.item_reservation_tv4 = (TextView) convertView
					.findViewById(R.id.item_reservation_tv4);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ReservationBean bean = reservationBeans.get(position);
		holder.item_reservation_tv1.setText(bean.getName());
		holder.item_reservation_tv2.setText(bean.getTaste());
		holder.item_reservation_tv3.setText("食材价格："
				+ bean.getMaterialPrice() + "元");
		holder.item_reservation_tv4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Builds a label followed by name + number + unit for each item, joined by "、".
				// Items (A,2,g) and (B,1,kg) give label + "A2g、B1kg"; an empty list leaves only
				// the label.
				String sd = "主料：";
				for (int i = 0; i < bean.getIngredients().size(); i++) {
					if (i == 0) {
						sd += bean.getIngredients().get(i).getName()
								+ bean.getIngredients().get(i).getNumber()
								+ bean.getIngredients().get(i).getUnit();
					} else {
						sd += "、" + bean.getIngredients().get(i).getName()
								+ bean.getIngredients().get(i).getNumber()
								+ bean.getIngredients().get(i).getUnit();
					}
				}
				pop_shicai_tv2.setText(sd);
				// The same string is reused for the second list, so the first result has to be set
				// on pop_shicai_tv2 before it is overwritten.
				sd = "辅料：";
				for (int i = 0; i < bean.getAccessories().size(); i++) {
					if (i == 0) {
						sd += bean.getAccessories().get(i).getName()
								+ bean.getAccessories().get(i).getNumber()
								+ bean.getAccessories().get(i).getUnit();
					} else {
						sd += "、" + bean.getAccessories().get(i).getName()
								+ bean.getAccessories().get(i).getNumber()
								+ bean.getAccessories().get(i).getUnit();
					}
				}
				pop_shicai_tv3.setText(sd);
				pop.showAtLocation(
						activity.getLayoutInflater().inflate(
								R.layout.activity_reservation, null),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});

		if (bean.getImages() != null)
			ImageLoader.getInstance().displayImage(
					bean.getImages().split(",")[0],
					holder.item_reservation_iv,
					Util.lunbo(R.drawable.item_reservation));

		// The tag holds this row's position, so the check listener can reach the bean and the map
		// key through buttonView.
		holder.cbCheck.setTag(position);
		// Checked state comes from the selected map rather than the recycled view, so a reused box
		// does not show another row's selection.
		if (selected.containsKey(position)) {
			holder.cbCheck.setChecked(true);
		} else {
			holder.cbCheck.setChecked(false);
		}

		// Disabled, so the box does not respond to taps itself.
		holder.cbCheck.setEnabled(false);

		holder.cbCheck
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						Log.v("1111", position + "");
						System.out.println(buttonView.getTag());

						// Net effect: a check adds the position to selected and sets the bean's
						// state to true, and an uncheck removes it and sets the state to false.
						// Adding only when the key is absent keeps one entry per position.
						if (!selected.containsKey(buttonView.getTag())) {
							selected.put((Integer) buttonView.getTag(),
									position);
						}
						reservationBeans.get((Integer) buttonView.getTag())
								.setState(true);

						if (!isChecked) {
							selected.remove(buttonView.getTag());
							reservationBeans.get((Integer) buttonView.getTag())
									.setState(false);
						}

						// getPrice gets the whole list, with the state just changed, after every
						// change in either direction.
						activity.getPrice(reservationBeans);
					}
				});
		return convertView;
	}

	/**
	 * Inflates pop_cailiao once into a popup that matches the parent in both directions. The popup
	 * is focusable and ignores outside touches, and pop_queding dismisses it. It also caches the
	 * two ingredient text views that row clicks fill in.
	 */
	private void initPopupWindow()
	{
		view = activity.getLayoutInflater().inflate(R.layout.pop_cailiao, null);
		pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

		pop.setFocusable(true);
		pop.setOutsideTouchable(false);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
			}
		});
		pop_queding = (TextView) view.findViewById(R.id.pop_queding);
		pop_shicai_tv2 = (TextView) view.findViewById(R.id.pop_shicai_tv2);
		pop_shicai_tv3 = (TextView) view.findViewById(R.id.pop_shicai_tv3);

		pop_queding.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
			}
		});
	}

	public static class ViewHolder {
		public TextView item_reservation_tv1 = null;
		public TextView item_reservation_tv2 = null;
		public TextView item_reservation_tv3 = null;
		public TextView item_reservation_tv4 = null;
		public ImageView item_reservation_iv = null;
		public CheckBox cbCheck = null;
		public Object data = null;
	}
}
