package com.lanrovik.starchef.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.dordanor.starchef.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The chosen pictures, followed by an "add" cell while there are fewer than max.
 */
public class GridAdapter extends BaseAdapter {
	private Context c;
	private int max;
	private List<Bitmap> pics = new ArrayList<Bitmap>();

	public GridAdapter(Context c, int max) {
		this.c = c;
		this.max = max;
	}

	public boolean isReachMax() {
		return pics.size() >= max;
	}

	public void addPic(Bitmap bitmap) {
		pics.add(bitmap);
		notifyDataSetChanged();
	}

	public void removePic(int position) {
		pics.remove(position);
		notifyDataSetChanged();
	}

	public int getCount() {
		return isReachMax() ? pics.size() : pics.size() + 1;
	}

	public Object getItem(int position) {
		return position < pics.size() ? pics.get(position) : null;
	}

	public long getItemId(int id) {
		return id;
	}

	public View getView(int pos, View v, ViewGroup p) {
		if (v == null) {
			v = View.inflate(c, R.layout.my_gridview_item, null);
		}
		ImageView album_image = (ImageView) v.findViewById(R.id.album_image);
		if (pos < pics.size()) {
			album_image.setImageBitmap(pics.get(pos));
		} else {
			album_image.setImageResource(R.drawable.icon_addpic_focused);
		}
		return v;
	}
}
