package com.lanrovik.starchef;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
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
 * 我的订单：四个订单页（全部、待付款、已付款、已完成）作为 Activity 放在 ViewPager 中
 */
public class WodedingdanActivity extends ActivityGroup {

	private ViewPager viewpage_dingdan;
	private ImageView cursor_dingdan;
	private List<View> views = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wodedingdan);
		ImageView back_img = (ImageView) findViewById(R.id.back_img);
		back_img.setVisibility(View.VISIBLE);
		back_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.title_tv)).setText("我的订单");
		cursor_dingdan = (ImageView) findViewById(R.id.cursor_dingdan);
		viewpage_dingdan = (ViewPager) findViewById(R.id.viewpage_dingdan);

		addPage("quanbu", QuanbudingdanActivity.class, R.id.text1_dingdan);
		addPage("daidingdan", DaidingdanActivity.class, R.id.text2_dingdan);
		addPage("yifudingdan", YifudingdanActivity.class, R.id.text3_dingdan);
		addPage("wanchengdingdan", WanchengdingdanActivity.class, R.id.text4_dingdan);

		viewpage_dingdan.setAdapter(new PagerAdapter() {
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
		viewpage_dingdan.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				cursor_dingdan.setTranslationX((position + positionOffset) * cursor_dingdan.getWidth());
			}
		});
	}

	/** 页面为该 Activity 的窗口，点击标签显示该页 */
	private void addPage(String id, Class<?> page, int label) {
		final int index = views.size();
		views.add(getLocalActivityManager().startActivity(id, new Intent(this, page)).getDecorView());
		findViewById(label).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewpage_dingdan.setCurrentItem(index);
			}
		});
	}
}
