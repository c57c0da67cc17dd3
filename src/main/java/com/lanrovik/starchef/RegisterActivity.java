/*
 * Registers a phone-number account in two steps: first it sends an SMS code, then it checks that
 * code and posts the credentials. The code button checks the number format, calls GetSMS and, on
 * success, locks itself behind a 120-second MyCount countdown. The register button checks its
 * local fields and calls Getregister. Getregister checks the SMS code on the server first and
 * posts mobile and password only after that check returns success. A progress dialog is shown
 * before each request and dismissed from the response callbacks.
 */
package com.lanrovik.starchef;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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

/**
 * 注册
 */
public class RegisterActivity extends Activity {
	private ImageView back_img;
	private TextView title_tv, tiaokuan_tv;
	private EditText register_phone, register_pass, register_yanzhen,
			register_repass;
	private CheckBox checkBox_tiaokuan;
	private Button btn_yanzheng, btn_register;

	/**
	 * 120 000 ms, that is a 120-second countdown, ticked every 1000 ms by MyCount.
	 */
	private int code_times = 1000 * 120;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		findViews();
		setListener();
	}

	private void findViews() {
		back_img = (ImageView) findViewById(R.id.back_img);
		title_tv = (TextView) findViewById(R.id.title_tv);
		tiaokuan_tv = (TextView) findViewById(R.id.tiaokuan_tv);
		register_phone = (EditText) findViewById(R.id.register_phone);
		register_pass = (EditText) findViewById(R.id.register_pass);
		register_repass = (EditText) findViewById(R.id.register_repass);
		register_yanzhen = (EditText) findViewById(R.id.register_yanzhen);
		checkBox_tiaokuan = (CheckBox) findViewById(R.id.checkBox_tiaokuan);
		btn_yanzheng = (Button) findViewById(R.id.btn_yanzheng);
		btn_register = (Button) findViewById(R.id.btn_register);
	}

	private void setListener() {
		// Starts checked, so registration is blocked only if the user unchecks the terms box.
		checkBox_tiaokuan.setChecked(true);
		back_img.setVisibility(View.VISIBLE);
		back_img.setOnClickListener(back);
		title_tv.setText("注册");

		btn_yanzheng.setOnClickListener(btn_SMS);
		btn_register.setOnClickListener(into_register);
		tiaokuan_tv.setOnClickListener(tiaokuan);
	}

	private View.OnClickListener tiaokuan = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(getApplicationContext(),
					WebviewActivity.class);
			// Opens WebviewActivity with the int extra "what" set to 1.
			intent.putExtra("what", 1);
			startActivity(intent);
		}
	};

	// 注册
	private View.OnClickListener into_register = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Checks run in this order: terms accepted, phone not empty, password not empty,
			// passwords equal. The first one that fails shows a toast and stops. The SMS code and
			// phone format are not checked here, so they are left to the server.
			if (checkBox_tiaokuan.isChecked() == true) {
				if (register_phone.getText().toString().equals("")) {
					Util.t(getApplicationContext(), "手机号不可为空");
					return;
				}
				else if (register_pass.getText().toString().equals("")) {
					Util.t(getApplicationContext(), "密码不可为空");
					return;
				} else if (!register_pass
						.getText()
						.toString()
						.equals(register_repass.getText()
								.toString())) {
					Util.t(getApplicationContext(), "输入两次密码不一样");
					return;
				} else {
					// Getregister's callbacks dismiss this dialog.
					HTTP.showdialog(RegisterActivity.this, "正在注册中...");
					try {
						Getregister();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else {
				Util.t(getApplicationContext(), "请阅读并同意《星大厨服务条款》");
				return;
			}
		}
	};

	// 获取验证码
	private View.OnClickListener btn_SMS = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if (register_phone.getText().toString().equals("")) {
				Util.t(getApplicationContext(), "请输入手机号码");
			} else if (Util.isMobileNO(register_phone.getText().toString())) {
				HTTP.showdialog(RegisterActivity.this, "发送请求中...");
				try {
					GetSMS();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Util.t(getApplicationContext(), "手机号码格式有误");
			}
		}
	};

	private View.OnClickListener back = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			finish();
		}
	};

	/**
	 * The register POST is nested inside the success branch of the code check, so registration
	 * never starts unless the server accepts the mobile and Code pair.
	 */
	public void Getregister() throws JSONException {
		RequestParams checkParams = new RequestParams();
		checkParams.put("mobile", register_phone.getText().toString());
		checkParams.put("Code", register_yanzhen.getText().toString());
		HTTP.get(Const.checkSMS, checkParams, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);

				try {
					if (response.getString("result").equals("success")) {
						// The dialog is dismissed before the POST, so the registration request
						// runs with no progress dialog and reports only through toasts.
						HTTP.diddialog();
						RequestParams params = new RequestParams();
						params.put("mobile", register_phone.getText().toString());
						params.put("password", register_pass
								.getText().toString());
						HTTP.post(Const.register, params,
								new JsonHttpResponseHandler() {

									@Override
									public void onSuccess(int statusCode,
											Header[] headers, JSONObject response) {
										try {
											if (response.getString(
													"result").equals(
													"success")) {
												Util.t(getApplicationContext(),
														"注册成功");
												// 注册完成时销毁注册界面
												finish();
												return;
											} else {
												// Shows the server's own "message" text when the
												// result is not success.
												Util.t(getApplicationContext(),
														response.getString(
																"message")
															);
												return;
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}

									@Override
									public void onFailure(int statusCode,
											Header[] headers,
											Throwable throwable,
											JSONObject errorResponse) {
										// Status 0 means no HTTP response came back. Any other
										// code is appended to the toast, for example 系统错误500.
										if (statusCode == 0) {
											Util.t(getApplicationContext(), "网络连接错误");
										} else {
											Util.t(getApplicationContext(), "系统错误" + statusCode);
										}
									}
								});
					} else {
						HTTP.diddialog();
						Util.t(getApplicationContext(), "验证码不存在或已过期");
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				if (statusCode == 0) {
					Util.t(getApplicationContext(), "网络连接错误");
					HTTP.diddialog();
					return;
				} else {
					Util.t(getApplicationContext(), "系统错误" + statusCode);
					HTTP.diddialog();
					return;
				}

			}

		});
	}

	/**
	 * Sends the entered mobile number. On success it starts the resend countdown; on failure the
	 * button stays usable.
	 */
	public void GetSMS() throws JSONException {
		RequestParams params = new RequestParams();
		params.put("mobile", register_phone.getText().toString());
		HTTP.get(Const.sendSMS, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					if (response.getString("result").equals("success")) {
						Util.t(getApplicationContext(), "验证码已发送");
						HTTP.diddialog();
						// Disabling the button stops repeat requests until MyCount.onFinish
						// enables it again.
						btn_yanzheng.setEnabled(false);
						MyCount myCount = new MyCount(code_times, 1000);
						myCount.start();
					} else {
						HTTP.diddialog();
						Util.t(getApplicationContext(), "验证码发送失败"
								);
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
				if (statusCode == 0) {
					Util.t(getApplicationContext(), "网络连接错误");
					HTTP.diddialog();
					return;
				} else {
					Util.t(getApplicationContext(), "系统错误" + statusCode);
					HTTP.diddialog();
					return;
				}
			}
		});
	}

	/**
	 * Drives the resend button's label during the lockout and restores the button when the time
	 * runs out.
	 */
	private class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 119 500 ms remaining shows as 119秒后重试.
			btn_yanzheng.setText(millisUntilFinished / 1000
					+ "秒后重试");
			btn_yanzheng.setClickable(false);
		}

		@Override
		public void onFinish() {
			btn_yanzheng.setEnabled(true);
			btn_yanzheng.setClickable(true);
			btn_yanzheng.setText("重新获取验证码");
		}
	}
}
