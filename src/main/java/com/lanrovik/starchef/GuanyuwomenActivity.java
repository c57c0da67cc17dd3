/*
 * Shows an about screen with the app version, a link to the user agreement and a support phone
 * row. selectview finds the views, fills in the version text from AppInfo.getVerName and attaches
 * the three click listeners. Tapping the phone row builds popupwindows_two, which shows itself at
 * once and copies the number from the dianhua text view. Its confirm button opens the dialer with
 * that number.
 */
package com.lanrovik.starchef;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dordanor.starchef.R;

import com.tandong.sa.appInfo.AppInfo;

public class GuanyuwomenActivity extends Activity {
    private ImageView back_image;
    private TextView title_biaoti;
    private RelativeLayout xieyi;
    private RelativeLayout phone_kefu;
    private TextView dianhua;
    private AppInfo appInfo;
    private TextView banben;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guanyuwomen);
		
		appInfo = new AppInfo(this);
		selectview();	
	}

	private void selectview() {
		back_image = (ImageView)findViewById(R.id.back_img);
		title_biaoti = (TextView)findViewById(R.id.title_tv);
		xieyi = (RelativeLayout)findViewById(R.id.xieyi);
		phone_kefu = (RelativeLayout)findViewById(R.id.kefu_phone);
		dianhua = (TextView)findViewById(R.id.textView_dianhua);
		banben = (TextView)findViewById(R.id.banben);
		String verName = AppInfo.getVerName(this);
		banben.setText("版本号："+verName);
		back_image.setVisibility(View.VISIBLE);
		back_image.setImageResource(R.drawable.back_image);
        title_biaoti.setText("关于我们");
		back_image.setOnClickListener(bk);
	    xieyi.setOnClickListener(xy);
	    phone_kefu.setOnClickListener(ph);
 
	}
   //返回
   public View.OnClickListener bk = new View.OnClickListener(){

	@Override
	public void onClick(View arg0) {
		// The pressed image is set just before finish closes the screen.
		back_image.setImageResource(R.drawable.back_image_two);
		finish();
	}} ;
	//协议
    public View.OnClickListener xy = new View.OnClickListener(){
	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent (getApplicationContext(),UserxieyiActivity.class);
		startActivity(intent);
	}} ;
	//联系客服
	 public View.OnClickListener ph = new View.OnClickListener(){
		@Override
		public void onClick(View arg0) {
			// Building the popup is enough to show it; phone_kefu supplies the window token that
			// showAtLocation needs.
			new popupwindows_two(getApplicationContext(), phone_kefu);
		}
	};
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.guanyuwomen, menu);
		return true;
	}
	
	/**
	 * An inner, non-static class, so its button handlers can read dianhua and call the enclosing
	 * activity's startActivity.
	 */
	public class popupwindows_two extends PopupWindow {
		@SuppressWarnings("deprecation")
		public popupwindows_two(Context context, View parent) {
				View view = View.inflate(context, R.layout.item_popupwindows_kefu, null);
				// The whole view fades in while the RelativeLayout_pop panel slides in from the
				// bottom.
				view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_ins));
				RelativeLayout pop = (RelativeLayout) view.findViewById(R.id.RelativeLayout_pop);
				pop.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in_2));
				setWidth(LayoutParams.FILL_PARENT);
				setHeight(LayoutParams.FILL_PARENT);
				// A non-null background, together with focus and outside touch, lets the back key
				// and outside taps dismiss the popup on older platform versions.
				setBackgroundDrawable(new BitmapDrawable());
				setFocusable(true);
				setOutsideTouchable(true);
				setContentView(view);
				showAtLocation(parent, Gravity.BOTTOM, 0, 0);
				update();
				RelativeLayout bt1 = (RelativeLayout) view.findViewById(R.id.relativeLayout_quxiao);
				RelativeLayout bt2 = (RelativeLayout) view.findViewById(R.id.relativeLayout_xiugai);
				TextView phone = (TextView) view.findViewById(R.id.textView_kefu_phone);
				// The popup shows the number taken from the about screen's own text view, so both
				// places always show the same value.
				phone.setText(dianhua.getText().toString());
				bt1.setOnClickListener(new View.OnClickListener() {
					@Override
						public void onClick(View arg0) {
							dismiss();
						}
					});
				// Dismisses first, then opens the dialer with the number filled in; ACTION_DIAL
				// does not place the call itself.
				bt2.setOnClickListener(new View.OnClickListener() {
					@Override
						public void onClick(View arg0) {
							dismiss();
							Intent intent = new Intent(
							Intent.ACTION_DIAL, Uri
									.parse("tel:"
											+ dianhua.getText().toString()));
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
						}
					});

			}
		}
	
}
