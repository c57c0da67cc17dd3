/*
 * Lets a user reset a password with an SMS code. The code button requires a non-empty phone that
 * passes Util.isMobileNO, then sends the mobile to Const.sendSMS; on a "success" result it
 * disables the button and starts a 120-second countdown that relabels it each second and
 * re-enables it at the end. The submit button requires a phone, a password and matching password
 * entries, then posts mobile, Code and newpassword to Const.findpass and closes the screen on
 * success. Each request opens a progress dialog that each branch of its callbacks closes with
 * HTTP.diddialog.
 */
package com.lanrovik.starchef;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.starchef.R;

import com.lanrovik.starchef.uitls.Const;
import com.lanrovik.starchef.uitls.HTTP;
import com.lanrovik.starchef.uitls.Util;
import com.tandong.sa.loopj.JsonHttpResponseHandler;
import com.tandong.sa.loopj.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class FindpassActivity extends Activity {
	private ImageView back_img;
	private TextView title;
	private EditText findpass_phone,findpass_pass,findpass_repass,findpass_yanzhen;
	private	Button btn_findpass,btn_fpyanzheng;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpass);
		findViews();
		setListener();
	}
	private void findViews() {
		title=(TextView)findViewById(R.id.title_tv);
		back_img=(ImageView)findViewById(R.id.back_img);
		findpass_phone=(EditText)findViewById(R.id.findpass_phone);
		findpass_pass=(EditText)findViewById(R.id.findpass_pass);
		findpass_repass=(EditText)findViewById(R.id.findpass_repass);
		findpass_yanzhen=(EditText)findViewById(R.id.findpass_yanzhen);
		btn_findpass=(Button)findViewById(R.id.btn_findpass);
		btn_fpyanzheng=(Button)findViewById(R.id.btn_fpyanzheng);
		
	}
	private void setListener() {
		title.setText("找回密码");
		back_img.setVisibility(View.VISIBLE);
		back_img.setOnClickListener(back);
		btn_fpyanzheng.setOnClickListener(btnyazheng);
		btn_findpass.setOnClickListener(btnfindpass);
		
	}
	/**
	 * 找回密码按钮
	 * */
	private View.OnClickListener btnfindpass=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Checked in order: empty phone, empty password, then equality of both password
			// entries; the code field is sent as typed.
			if(findpass_phone.getText().toString().equals("")){
				Util.t(getApplicationContext(), "手机号不可为空");
			}else if(findpass_pass.getText().toString().equals("")){
				Util.t(getApplicationContext(), "密码不可为空");
			}else if(findpass_pass.getText().toString().equals(findpass_repass.getText().toString())){
				HTTP.showdialog(FindpassActivity.this, "正在找回中...");
				try {
					Getfindpass();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				Util.t(getApplicationContext(), "输入两次密码不一样");
			}
		}
	};
	private View.OnClickListener back=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	/**
	 * Countdown length in milliseconds, ticking every 1000 ms, so the button label counts down
	 * whole seconds from about 120.
	 */
	private int code_times=120000;
	private View.OnClickListener btnyazheng=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(findpass_phone.getText().toString().equals("")){
				Util.t(getApplicationContext(), "请输入手机号码");
			}else if(Util.isMobileNO(findpass_phone.getText().toString())){
				HTTP.showdialog(FindpassActivity.this, "发送请求中...");
					try {
						GetSMS();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				
			}else{
				Util.t(getApplicationContext(), "手机号码格式有误");
			}
		}
	};
	/**
	 * 找回密码接口
	 * */
	public void Getfindpass() throws JSONException{
		// Values are read from the fields when the request is built, so edits after tapping do not
		// affect it.
		RequestParams params=new RequestParams();
		params.put("mobile", findpass_phone.getText().toString());
		params.put("Code", findpass_yanzhen.getText().toString());
		params.put("newpassword", findpass_pass.getText().toString());
		HTTP.post(Const.findpass, params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				{
					super.onSuccess(statusCode, headers, response);
					HTTP.diddialog();
					try {
						// Only a "success" result closes the screen; otherwise the server's
						// message is shown and the form stays for another try.
						if(response.getString("result").equals("success")){
							Util.t(getApplicationContext(), "修改成功");
							finish();
						}else{
							Util.t(getApplicationContext(), response.getString("message"));
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// Status 0 means no response arrived; any other code is appended to the error
				// text, e.g. 500 shows "系统错误500".
				if(statusCode==0){
					Util.t(getApplicationContext(), "网络连接错误");
					HTTP.diddialog();
				}else{
					Util.t(getApplicationContext(), "系统错误"+ statusCode);
					HTTP.diddialog();
				}
			}
		});
		
	}
	/**
	 * 短信验证码接口
	 * */
	 public void GetSMS() throws JSONException{
		RequestParams params=new RequestParams();
		params.put("mobile", findpass_phone.getText().toString());
		HTTP.get(Const.sendSMS, params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
			
					super.onSuccess(statusCode, headers, response);
					try {
						if(response.getString("result").equals("success")){
							Util.t(getApplicationContext(), "验证码已发送");
							HTTP.diddialog();
							//禁用按钮并开始倒计时
							btn_fpyanzheng.setEnabled(false);
						       MyCount myCount=new MyCount(code_times,1000);
						        myCount.start();
						}else{
							HTTP.diddialog();
							Util.t(getApplicationContext(), "验证码发送失败");
						}
					} catch (JSONException e) {
						HTTP.diddialog();
						e.printStackTrace();
					}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				if(statusCode==0){
					Util.t(getApplicationContext(), "网络连接错误");
					HTTP.diddialog();
				}else{
					Util.t(getApplicationContext(), "系统错误"+ statusCode);
					HTTP.diddialog();
				}
			}
		});
	}
	 /**
	  * Drives the code button's label and state; as an inner class it reaches btn_fpyanzheng
	  * directly.
	  */
	 private class MyCount extends CountDownTimer{

			public MyCount(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}
			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division drops the remainder, e.g. 45500 ms left shows "45秒后重试".
				btn_fpyanzheng.setText(millisUntilFinished / 1000+"秒后重试");
				btn_fpyanzheng.setClickable(false);
			}
			@Override
			public void onFinish() {
				// Restores both enabled and clickable, since onTick cleared clickable on every
				// tick.
				btn_fpyanzheng.setEnabled(true);
				btn_fpyanzheng.setClickable(true);
				btn_fpyanzheng.setText("重新获取验证码");
			}
	  }
}
