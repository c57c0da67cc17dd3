/*
 * A password-change screen that takes the old password, the new password and a confirmation. The
 * qr click listener checks the three fields and, only when they pass, calls xiugaisumit.
 * xiugaisumit POSTs the stored user ID, the old password and the new password to Const.url plus
 * the change-password path. A successful reply is decoded and handed as text to the handle
 * Handler, which reads "result" and "message" from the JSON, shows a toast and closes the screen
 * on success. Transport failures are reported by toast straight from onFailure.
 */
package com.lanrovik.starchef;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dordanor.starchef.R;

import com.lanrovik.starchef.uitls.Const;
import com.lanrovik.starchef.uitls.Util;
import com.tandong.sa.loopj.AsyncHttpClient;
import com.tandong.sa.loopj.AsyncHttpResponseHandler;
import com.tandong.sa.loopj.RequestParams;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONObject;

public class XiugaipswdActivity extends Activity {
	private ImageView back_image;//后退按钮
	private TextView title_biaoti;//标题栏
	private EditText jiu_mima;//旧密码
	private EditText xin_mima;//新密码
	private EditText que_mima;//确认密码
	private Button queren_xiugai;//确定修改
	/**
	 * Switches the back icon to its second drawable before finishing, so the change shows while
	 * the screen closes.
	 */
	public View.OnClickListener bk = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			back_image.setImageResource(R.drawable.back_image_two);
			XiugaipswdActivity.this.finish();
		}
	};
	public View.OnClickListener qr = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			// The checks run in order: empty old, empty new, empty confirmation, then equality.
			// For example, new "abc" with confirmation "abd" reaches the mismatch toast. Text is
			// not trimmed, so a single space counts as filled in.
			if(jiu_mima.getText().toString().equals("")){
				Toast.makeText(getApplicationContext(), "请输入旧密码", Toast.LENGTH_LONG).show();
			}else if(xin_mima.getText().toString().equals("")){
				Toast.makeText(getApplicationContext(), "请输入新密码", Toast.LENGTH_LONG).show();
			}else if(que_mima.getText().toString().equals("")){
				Toast.makeText(getApplicationContext(), "请确认密码", Toast.LENGTH_LONG).show();
			}else if(xin_mima.getText().toString().equals(que_mima.getText().toString())){
				xiugaisumit();
			}else{
				Toast.makeText(getApplicationContext(), "新密码与确认密码不一致", Toast.LENGTH_LONG).show();
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiugaipswd);
		selectview();//控件初始化操作
	}

	/**
	 * Must run after setContentView, because findViewById only finds the views of the inflated
	 * layout.
	 */
	private void selectview() {
		//================控件初始化=====================
				back_image = (ImageView) findViewById(R.id.back_img);
				title_biaoti = (TextView) findViewById(R.id.title_tv);
				jiu_mima = (EditText) findViewById(R.id.editText_jiu_pswd);
				xin_mima = (EditText) findViewById(R.id.editText_xin_pswd);
				que_mima = (EditText) findViewById(R.id.editText_queren_pswd);
				queren_xiugai = (Button) findViewById(R.id.button_queren_xiugai);
				
				//================控件显示==================
				back_image.setVisibility(View.VISIBLE);
				back_image.setImageResource(R.drawable.back_image);
				title_biaoti.setText("修改密码");
				
				//================点击事件==================
				back_image.setOnClickListener(bk);
				queren_xiugai.setOnClickListener(qr);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.xiugaipswd, menu);
		return true;
	}

	//=================修改密码网络请求======================
			private void xiugaisumit() {
				// Only called from qr after validation, so both password fields are non-empty and
				// the new one equals its confirmation.
				String path = Const.url + Const.user_xiugai_pswd;
				String oldPassword = jiu_mima.getText().toString();
				String newPassword = xin_mima.getText().toString();
				// 密码放在请求体中提交，不拼接到地址中
				RequestParams params = new RequestParams();
				// The user ID comes from the value stored under Const.ID via Util.getStrmessage,
				// not from anything typed on this screen.
				params.put("userID", Util.getStrmessage(Const.ID, getApplicationContext()));
				params.put("password", oldPassword);
				params.put("newpassword", newPassword);
				// 只打印接口地址，不打印密码
				System.out.println("打印==========>>>>>>>>>>>>>>"+Const.url + Const.user_xiugai_pswd);
				AsyncHttpClient client = new AsyncHttpClient();
				// post sends the params as a form body to the bare path; nothing is added to the
				// query string.
				client.post(path, params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] response) {
						String	resultstr;
						try {
							resultstr = new String(response, "UTF-8");
							System.out.println("返回数据===>>>>>>>>"+resultstr);
							// The decoded text is handed to handle, which does all parsing and UI
							// reaction; msg.what stays 0 because handle ignores it.
							Message msg = new Message();
							msg.obj = resultstr;
							handle.sendMessage(msg);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] errorResponse, Throwable error) {
						// A status of 0 is treated as no connection at all; any other status is
						// shown with its code, e.g. 500 gives "系统错误500".
						if (statusCode == 0) {
							Toast.makeText(getApplicationContext(), "网络连接错误", Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(getApplicationContext(), "系统错误" + statusCode, Toast.LENGTH_LONG).show();
						}
					}
				});
				
			}
			@SuppressLint("HandlerLeak")
			Handler handle = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					try {
						String jiexidata = msg.obj.toString();
						System.out.println("获取返回值===========>>>>>>>>>>" + jiexidata);
						// A body that is not JSON, or lacks "result" or "message", throws inside
						// this try; the catch below absorbs it, so no toast is shown.
						JSONObject jsonObject = new JSONObject(jiexidata);
						String success = jsonObject.getString("result");
						String msage = jsonObject.getString("message");
						System.out.println("获取返回值===========>>>>>>>>>>" + success + " ===>>>>"
								+ msage);
						// Only the exact string "success" closes the screen, with the server
						// message after the "密码修改" prefix; any other result shows the server
						// message and keeps the fields for another try.
						if (success.equals("success")) {
							Toast.makeText(getApplicationContext(), "密码修改"+ msage, Toast.LENGTH_LONG).show();
							XiugaipswdActivity.this.finish();
						} else {
							Toast.makeText(getApplicationContext(),msage, Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {

					}
				}
			};

}
