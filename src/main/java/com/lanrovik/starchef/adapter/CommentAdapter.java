package com.lanrovik.starchef.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.starchef.R;

import com.lanrovik.starchef.bean.EvaluateBean;
import com.lanrovik.starchef.uitls.Util;
import com.lanrovik.starchef.view.NoScrollGridView;
import com.tandong.sa.zUImageLoader.core.ImageLoader;

import java.util.List;

/**
 * Comment rows: name, time, text and the comment's photos (URLs joined by ","). A null list
 * shows no rows.
 */
public class CommentAdapter extends BaseAdapter {
	private Context c;
	public List<EvaluateBean> lists;

	public CommentAdapter(Context c, List<EvaluateBean> lists) {
		this.c = c;
		this.lists = lists;
	}

	public int getCount() {
		return lists == null ? 0 : lists.size();
	}

	public Object getItem(int position) {
		return lists.get(position);
	}

	public long getItemId(int id) {
		return id;
	}

	public View getView(int pos, View v, ViewGroup p) {
		ViewHolder viewHolder;
		if (v == null) {
			v = View.inflate(c, R.layout.item_comment, null);
			viewHolder = new ViewHolder();
			viewHolder.comment_name = (TextView) v.findViewById(R.id.comment_name);
			viewHolder.comment_time = (TextView) v.findViewById(R.id.comment_time);
			viewHolder.comment_content = (TextView) v.findViewById(R.id.comment_content);
			viewHolder.gridViewphoto = (NoScrollGridView) v.findViewById(R.id.gridViewphoto);
			v.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) v.getTag();
		}

		EvaluateBean bean = lists.get(pos);
		viewHolder.comment_name.setText(bean.getName());
		viewHolder.comment_time.setText(bean.getTime());
		viewHolder.comment_content.setText(bean.getContent());
		String[] images = TextUtils.isEmpty(bean.getImages()) ? new String[0] : bean.getImages().split(",");
		viewHolder.gridViewphoto.setVisibility(images.length == 0 ? View.GONE : View.VISIBLE);
		viewHolder.gridViewphoto.setAdapter(new PhotoAdapter(images));
		return v;
	}

	class ViewHolder {
		TextView comment_name;
		TextView comment_time;
		TextView comment_content;
		NoScrollGridView gridViewphoto;
	}

	private class PhotoAdapter extends BaseAdapter {
		private String[] images;

		PhotoAdapter(String[] images) {
			this.images = images;
		}

		public int getCount() {
			return images.length;
		}

		public Object getItem(int position) {
			return images[position];
		}

		public long getItemId(int id) {
			return id;
		}

		public View getView(int pos, View v, ViewGroup p) {
			if (v == null) {
				v = View.inflate(c, R.layout.item, null);
			}
			ImageLoader.getInstance().displayImage(images[pos], (ImageView) v.findViewById(R.id.imageView_one),
					Util.lunbo(R.drawable.lunbo));
			return v;
		}
	}
}
