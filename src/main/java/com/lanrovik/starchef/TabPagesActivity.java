package com.lanrovik.starchef;

import android.app.ActivityGroup;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.starchef.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单、我的收藏的容器：四个页面作为 Activity 放在 ViewPager 中，标签下的下划线跟着当前页
 */
public abstract class TabPagesActivity extends ActivityGroup {

	private ViewPager pager;
	private ImageView cursor;
	private List<View> views = new ArrayList<View>();

	/** 页面为该 Activity 的窗口，点击标签显示该页 */
	protected void addPage(String id, Class<?> page, int label) {
		final int index = views.size();
		views.add(getLocalActivityManager().startActivity(id, new Intent(this, page)).getDecorView());
		findViewById(label).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pager.setCurrentItem(index);
			}
		});
	}

	/** 标题栏（返回关闭）和已加入的页面 */
	protected void showPages(String title, int pagerId, int cursorId) {
		ImageView back_img = (ImageView) findViewById(R.id.back_img);
		back_img.setVisibility(View.VISIBLE);
		back_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.title_tv)).setText(title);
		cursor = (ImageView) findViewById(cursorId);
		pager = (ViewPager) findViewById(pagerId);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(views.get(position));
				return views.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView(views.get(position));
			}
		});
		// 滑动时下划线跟着移动
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				cursor.setTranslationX((position + positionOffset) * cursor.getWidth());
			}
		});
	}
}
