/*
 * Shows a MallFragment for one hotel: the "hotelID" intent extra is read in findViews and handed
 * to the fragment as its "hotelID" argument in setListener. The header gets a fixed title and a
 * visible back image that closes the activity.
 */
package com.lanrovik.starchef;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.starchef.R;

import com.tandong.sa.activity.SmartFragmentActivity;

public class HotelCommentActivity extends SmartFragmentActivity {

	private ImageView back_img;
	private TextView title_tv;
	private FragmentManager mFragmentManager;
	private MallFragment mallFragment;
	/**
	 * Stays null when the launching intent has no "hotelID" extra, and is then passed to the
	 * fragment as null.
	 */
	private String hotelID = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_comment);
		findViews();
		setListener();
	}

	private void findViews() {
		hotelID = getIntent().getStringExtra("hotelID");
		
		title_tv = (TextView) findViewById(R.id.title_tv);
		back_img = (ImageView) findViewById(R.id.back_img);
	}

	private void setListener() {
		title_tv.setText("外卖");
		back_img.setVisibility(View.VISIBLE);
		back_img.setOnClickListener(back);
		
		mFragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		hideFragments(transaction);
		
		mallFragment = new MallFragment();
		Bundle bundle = new Bundle();
		bundle.putString("hotelID", hotelID);
		mallFragment.setArguments(bundle);
		// replace removes any fragment already in center_layout before adding this one.
		transaction.replace(R.id.center_layout, mallFragment);
		
		// Unlike commit, this does not throw if the activity state has already been saved; the
		// transaction may then be lost on restore.
		transaction.commitAllowingStateLoss();
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (mallFragment != null) { transaction.hide(mallFragment); }
	}
	
	/*
	 * 点击事件
	 */
	private View.OnClickListener back = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			finish();
		}
	};
}
