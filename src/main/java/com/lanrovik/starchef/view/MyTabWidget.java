/*
 * Builds one TextView tab per label in a horizontal bar, each with a top icon from the icons array
 * at the same position, and highlights the first tab on creation. A tap runs setTabsDisplay and
 * then the optional listener, so the highlight changes before the listener hears the index.
 * setTabsDisplay works only by child position, so the tab order must match the label order.
 */
package com.lanrovik.starchef.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dordanor.starchef.R;

/**
 * The bottom tab bar. Labels come from the bottom_labels attribute, else from the array
 * bottom_bar_labels. A tap highlights the tab and reports its index.
 */
public class MyTabWidget extends LinearLayout {
	/**
	 * Indexed by label position, so there must be at least as many icons as labels; a sixth label
	 * would throw ArrayIndexOutOfBoundsException.
	 */
	private int[] icons = { R.drawable.home, R.drawable.news_conter, R.drawable.recruit, R.drawable.mall,
			R.drawable.user_conter };
	private OnTabSelectedListener mOnTabSelectedListener;

	public MyTabWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabWidget);
		CharSequence[] labels = a.getTextArray(R.styleable.TabWidget_bottom_labels);
		a.recycle();
		if (labels == null) {
			labels = getResources().getTextArray(R.array.bottom_bar_labels);
		}
		setOrientation(HORIZONTAL);
		setBackgroundResource(R.drawable.index_bottom_bar);
		for (int i = 0; i < labels.length; i++) {
			TextView tab = (TextView) LayoutInflater.from(context).inflate(R.layout.tab_item, this, false);
			tab.setText(labels[i]);
			tab.setCompoundDrawablesWithIntrinsicBounds(0, icons[i], 0, 0);
			final int index = i;
			tab.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setTabsDisplay(getContext(), index);
					if (mOnTabSelectedListener != null) {
						mOnTabSelectedListener.onTabSelected(index);
					}
				}
			});
			addView(tab);
		}
		// No listener can be set yet, so this first highlight is silent.
		setTabsDisplay(context, 0);
	}

	/**
	 * Highlights the tab at index only; the listener is not called.
	 */
	public void setTabsDisplay(Context context, int index) {
		for (int i = 0; i < getChildCount(); i++) {
			TextView tab = (TextView) getChildAt(i);
			tab.setSelected(i == index);
			tab.setTextColor(i == index ? 0xFFE8541E : 0xFF9E9E9E);
		}
	}

	public void setOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
		mOnTabSelectedListener = onTabSelectedListener;
	}

	public interface OnTabSelectedListener {
		void onTabSelected(int index);
	}
}
