package com.lanrovik.starchef.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dordanor.starchef.R;

/**
 * Rows of the filter drop-downs. A row tap marks that row (background selectedDrawable) and is
 * reported to the OnItemClickListener; the other rows use normalDrawable.
 */
public class TextAdapter extends BaseAdapter {
	private Context mContext;
	private String[] items;
	private int selectedDrawable;
	private int normalDrawable;
	private float textSize;
	private int selectedPosition = -1;
	private OnItemClickListener mOnItemClickListener;

	public TextAdapter(Context context, String[] items, int selectedDrawable, int normalDrawable) {
		this.mContext = context;
		this.items = items;
		this.selectedDrawable = selectedDrawable;
		this.normalDrawable = normalDrawable;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

	public int getCount() {
		return items.length;
	}

	public Object getItem(int position) {
		return items[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) convertView;
		if (view == null) {
			view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.choose_item, parent, false);
		}
		view.setText(items[position]);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		if (position == selectedPosition) {
			view.setBackgroundResource(selectedDrawable);
			view.setTextColor(0xFFFFFFFF);
		} else {
			view.setBackgroundResource(normalDrawable);
			view.setTextColor(0xFF333333);
		}
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectedPosition = position;
				notifyDataSetChanged();
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(v, position);
				}
			}
		});
		return view;
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}
}
