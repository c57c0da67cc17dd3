package com.lanrovik.starchef;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.starchef.R;

import com.lanrovik.starchef.uitls.Const;

/**
 * 用户协议
 */
public class UserxieyiActivity extends Activity {
	private ImageView back_image;//后退按钮
	private TextView title_biaoti;//标题栏

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userxieyi);
		back_image = (ImageView) findViewById(R.id.back_img);
		title_biaoti = (TextView) findViewById(R.id.title_tv);
		back_image.setVisibility(View.VISIBLE);
		title_biaoti.setText("用户协议");
		back_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		WebView wv = (WebView) findViewById(R.id.novice_tutorial_wv);
		wv.loadUrl(Const.url + Const.user_xieyi);
	}
}
