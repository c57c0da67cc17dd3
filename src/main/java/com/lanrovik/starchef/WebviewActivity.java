/*
 * Shows a web page inside this activity, with a title bar and a back button, where the page is
 * chosen by the integer "what" extra of the launching Intent. onCreate reads the "what", "title"
 * and "id" extras and then calls init. init builds the URL from Const.url plus a path. A value of
 * 1 opens the service-terms page under a fixed title. A value of 2 shows the passed title, appends
 * the id as a query parameter and turns on the share button, whose handler passes the same URL to
 * the share dialog.
 */
package com.lanrovik.starchef;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.starchef.R;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lanrovik.starchef.uitls.Const;

public class WebviewActivity extends Activity implements View.OnClickListener {
	private ImageView back_img;//后退按钮
	private ImageView right_img;//右上角分享按钮
	private TextView title;//标题栏文本
	/**
	 * Starts at 1, and getIntExtra also falls back to 1, so an Intent without "what" opens the
	 * service-terms page.
	 */
	private int what = 1;//标识
	private String url;//访问链接地址
	private String title_str;//标题内容
	private String id;//标题id
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		Intent intent = getIntent();
		what = intent.getIntExtra("what", 1);
		title_str = intent.getStringExtra("title");
		id = intent.getStringExtra("id");
		init();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void init() {
		back_img = (ImageView)findViewById(R.id.back_img);
		right_img = (ImageView)findViewById(R.id.right_img);
		title = (TextView)findViewById(R.id.title_tv);
		
		back_img.setVisibility(View.VISIBLE);
		title.setVisibility(View.VISIBLE);
		// Only 1 and 2 are handled; any other value leaves url and the title text unset before
		// loadUrl runs below.
		if(what == 1){
			title.setText("星大厨服务条款");
			// concat joins the base address and the path with no separator, so Const.url must end
			// where the path begins.
			url = Const.url.concat(Const.starserviceurl);
			
		}else if(what == 2){//轮播图详情
			// The share button is shown and wired only in this branch, so showShare runs only for
			// carousel details.
			right_img.setVisibility(View.VISIBLE);
			right_img.setImageResource(R.drawable.shareimg);
			right_img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					showShare();
				}
			});
			
			title.setText(title_str);
			url = Const.url.concat(Const.lunpic_xq);
			// The id is appended as is, e.g. id "7" gives "...?id=7"; a missing extra gives null,
			// which string concatenation turns into "?id=null".
			url += "?id="+id;
			System.out.println("打印====>>>>>>>>>>"+url);
			
		}
		
		back_img.setOnClickListener(this);
		
		WebView wv = (WebView)findViewById(R.id.wv);
		wv.getSettings().setJavaScriptEnabled(true);
		// Installing a WebViewClient keeps link navigation inside this WebView rather than passing
		// it to another app.
		wv.setWebViewClient(new WebViewClient(){  
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {  
		        view.loadUrl(url);  
		        return false;
		    }  
		});  
		// url must already be set by the branches above, since this is the only place the page is
		// loaded.
		wv.loadUrl(url);
	}
	
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_img://点击后退按钮finish
			// Goes through the Activity's back handling, which finishes the screen by default
			// instead of stepping back in WebView history.
			WebviewActivity.this.onBackPressed();	
			break;
		}
	}
	
	/**
	 * Uses the current url as both the title link and the site link, so a shared entry points to
	 * this detail page; ShareSDK is initialised again on every share.
	 */
	private void showShare() {
	     ShareSDK.initSDK(this);
	     OnekeyShare oks = new OnekeyShare();
	     oks.disableSSOWhenAuthorize();
	     oks.setTitle("星大厨");
	     oks.setTitleUrl(url);
	     oks.setText("《星大厨》APP上线啦!!!");
	     oks.setImageUrl("http://img02.sogoucdn.com/app/a/100520024/57c1513b92ee39f110137feec32850de");
	     oks.setUrl("http://img02.sogoucdn.com/app/a/100520024/57c1513b92ee39f110137feec32850de");
	     oks.setComment(getString(R.string.share));
	     oks.setSite(getString(R.string.app_name));
	     oks.setSiteUrl(url);
	     oks.show(this);
	 }
}
