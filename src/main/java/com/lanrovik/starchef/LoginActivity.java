/*
 * Signs the user in by phone number and password. The fields are prefilled from stored preferences
 * and both check boxes start checked; pressing login stores the remember-password and auto-login
 * choices first, then httplogin posts the credentials. On a success result the profile fields from
 * the info object are stored and the activity closes; the other buttons open the registration or
 * password-recovery screens or close this one.
 */
package com.lanrovik.starchef;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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

public class LoginActivity extends Activity {

	private ImageView btn_back;
	private TextView title,right,forget_pass;
	private EditText login_phone,login_pass;
	private CheckBox checkBox_login,checkBox_pass;
	private Button btninto_login;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		findViews();
		setListeners();
	}

	private void findViews() {
		btn_back=(ImageView)findViewById(R.id.back_img);
		title=(TextView)findViewById(R.id.title_tv);
	    right=(TextView)findViewById(R.id.right_tv);
		login_phone=(EditText)findViewById(R.id.login_phone);
		login_pass=(EditText)findViewById(R.id.login_pass);
		checkBox_login=(CheckBox)findViewById(R.id.checkBox_login);
		checkBox_pass=(CheckBox)findViewById(R.id.checkBox_pass);
		btninto_login=(Button)findViewById(R.id.btninto_login);
		forget_pass=(TextView)findViewById(R.id.forget_pass);
	}

	private void setListeners() {
		// Both options are switched on each time the screen opens, whatever was chosen before.
		checkBox_login.setChecked(true);
		checkBox_pass.setChecked(true);
		login_phone.setText(Util.getStrmessage(Const.PHONE, getApplicationContext()));
		
		// Holds what a previous login stored under Const.PASS with remember-password checked.
		login_pass.setText(Util.getStrmessage(Const.PASS, getApplicationContext()));
	
		//登录回退键
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(back);
		//标题
		title.setText("登录");
		//右键注册
		right.setVisibility(View.VISIBLE);
		right.setText("注册");
		//点击监听
		//登录按钮
		btninto_login.setOnClickListener(intologin);
		//注册按钮
		right.setOnClickListener(register);
		//忘记密码按钮
		forget_pass.setOnClickListener(forgetpass);
	}
	/**
	 * 点击事件：忘记密码
	 */
	private View.OnClickListener forgetpass=new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			Intent intent=new Intent(getApplicationContext(), FindpassActivity.class);
			startActivity(intent);
		}
	};
	/**
	 * 点击事件：注册
	 */
	private View.OnClickListener register=new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			Intent intent=new Intent(getApplicationContext(), RegisterActivity.class);
			startActivity(intent);
		}
	};
	/**
	 * 点击事件：返回键
	 */
	private View.OnClickListener back=new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// 点击后直接返回
			   LoginActivity.this.finish();
		}
	};
	/**
	 * 点击事件：登录
	 */
	private View.OnClickListener intologin=new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// The dialog stays up until a response callback in httplogin closes it with diddialog.
			HTTP.showdialog(LoginActivity.this, "正在登录中请稍后...");
			//判断记住密码选框
			
				if(checkBox_pass.isChecked()){
					Util.saveStrmessage(Const.PHONE,login_phone.getText().toString()   , getApplicationContext());
					Util.saveStrmessage(Const.PASS, login_pass.getText().toString(), getApplicationContext());
					}else{
						Util.saveStrmessage(Const.PHONE,login_phone.getText().toString()   , getApplicationContext());
						Util.deletemessage(Const.PASS, getApplicationContext());
					}
			//判断自动登录选框
				if(checkBox_login.isChecked()){
					// This screen stores the flag but does not read it back.
					Util.saveboolmessage(Const.ZIDONG, true, getApplicationContext());
				}else{
					Util.saveboolmessage(Const.ZIDONG, false, getApplicationContext());
				}
				//调用登录接口
			   try {
				httplogin();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	/*
	 * 登录接口
	 */
	private void httplogin() throws JSONException{
		RequestParams params=new RequestParams();
		params.put("mobile", login_phone.getText().toString());
		params.put("password",login_pass.getText().toString());
		HTTP.post(Const.login, params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// Any result other than "success" counts as a failed login; the dialog is
					// closed in both branches.
					if(response.getString("result").equals("success")){
						HTTP.diddialog();
						Util.t(getApplicationContext(), "登录成功");
						// info arrives as a string holding a JSON object, so it is parsed again; a
						// missing field throws JSONException and skips the remaining saves and the
						// finish call.
						JSONObject xinxi = new JSONObject(response.getString("info"));
						//将用户信息存在sharepreferences
						Util.saveStrmessage(Const.ID,  xinxi.getString("userID"), getApplicationContext());
						Util.saveStrmessage(Const.NAME,  xinxi.getString("name"),getApplicationContext());
						Util.saveStrmessage(Const.HEADIMAGE,  xinxi.getString("image"),getApplicationContext());
						Util.saveStrmessage(Const.SEX,  xinxi.getString("sex"),getApplicationContext());
						Util.saveStrmessage(Const.CITY,  xinxi.getString("city"),getApplicationContext());
						Util.saveStrmessage(Const.receiveNotify,  xinxi.getString("receiveNotify"),getApplicationContext());
						LoginActivity.this.finish();
					}else{
						HTTP.diddialog();
						Util.t(getApplicationContext(), "登录失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// Status 0 means no response reached the app; other codes are appended to the
				// error toast, e.g. "系统错误500".
				if(statusCode==0){
			    	   Util.t(getApplicationContext(), "网络连接错误");
					   HTTP.diddialog();
			       }else{
			    	   Util.t(getApplicationContext(), "系统错误"+statusCode);
					   HTTP.diddialog();
			       }
			}
		});
	}
}
