package com.lanrovik.starchef.wheelview.adapter;

import java.util.List;

/**
 * The labels a WheelView shows, one per position.
 */
public class WheelTextAdapter {
	protected List<String> items;

	public WheelTextAdapter(List<String> items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.size();
	}

	public String getItemText(int index) {
		return items.get(index);
	}
}
