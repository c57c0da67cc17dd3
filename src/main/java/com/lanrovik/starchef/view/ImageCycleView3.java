/*
 * Shows a ViewPager of images with a row of dots that follow the selected page, and advances the
 * page on a three-second Handler loop. setImageResources stores the URLs and the listener,
 * rebuilds one dot per URL, installs a fresh adapter and restarts the loop. The adapter and the
 * timer read the same mImageUrls. Each page is an empty ImageView handed to the listener's
 * displayImage with its URL. The adapter calls the listener without a null check, so it must be
 * set before any page is created.
 */
package com.lanrovik.starchef.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.dordanor.starchef.R;

/**
 * A picture pager with one dot per picture. While cycling it moves to the next picture every
 * three seconds. The listener loads each page's picture and hears taps by position.
 */
public class ImageCycleView3 extends LinearLayout {
	private ViewPager mAdvPager;
	private ViewGroup mGroup;
	/**
	 * Starts empty rather than null, so getCount and the timer see length 0 before
	 * setImageResources runs.
	 */
	private String[] mImageUrls = new String[0];
	private ImageCycleViewListener mImageCycleViewListener;
	private Handler mHandler = new Handler();

	private Runnable mImageTimerTask = new Runnable() {

		@Override
		public void run() {
			if (mImageUrls.length > 0) {
				// Wraps to page 0 after the last: with 3 URLs the pages go 0, 1, 2, 0. The length
				// check avoids a modulo by zero.
				mAdvPager.setCurrentItem((mAdvPager.getCurrentItem() + 1) % mImageUrls.length);
			}
			// The task reposts itself, so once started it runs every 3000 ms until pushImageCycle
			// removes it.
			mHandler.postDelayed(this, 3000);
		}
	};

	public ImageCycleView3(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.ad_cycle_view, this);
		mAdvPager = (ViewPager) findViewById(R.id.adv_pager);
		mGroup = (ViewGroup) findViewById(R.id.viewGroup);
		mAdvPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				// Dot i stands for page i, because setImageResources adds the dots in URL order.
				for (int i = 0; i < mGroup.getChildCount(); i++) {
					((ImageView) mGroup.getChildAt(i))
							.setImageResource(i == index ? R.drawable.banner_dian_focus : R.drawable.banner_dian_blur);
				}
			}
		});
	}

	/**
	 * Shows one page per URL, from the first, and starts cycling.
	 */
	public void setImageResources(String[] imageUrls, ImageCycleViewListener imageCycleViewListener) {
		mImageUrls = imageUrls;
		mImageCycleViewListener = imageCycleViewListener;
		mGroup.removeAllViews();
		for (int i = 0; i < imageUrls.length; i++) {
			ImageView dot = new ImageView(getContext());
			dot.setPadding(4, 0, 4, 0);
			dot.setImageResource(i == 0 ? R.drawable.banner_dian_focus : R.drawable.banner_dian_blur);
			mGroup.addView(dot);
		}
		mAdvPager.setAdapter(new ImageCycleAdapter());
		startImageCycle();
	}

	public void startImageCycle() {
		// Removes any pending post first, so repeated calls keep one timer chain instead of
		// stacking several.
		pushImageCycle();
		mHandler.postDelayed(mImageTimerTask, 3000);
	}

	/**
	 * Stops cycling.
	 */
	public void pushImageCycle() {
		mHandler.removeCallbacks(mImageTimerTask);
	}

	private class ImageCycleAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mImageUrls.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mImageCycleViewListener.onImageClick(position, v);
				}
			});
			container.addView(imageView);
			mImageCycleViewListener.displayImage(mImageUrls[position], imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	public interface ImageCycleViewListener {
		void displayImage(String imageURL, ImageView imageView);

		void onImageClick(int position, View imageView);
	}
}
