/*
 * A feedback screen where the user types a message and submits it. The sub click listener rejects
 * empty text; otherwise yijiansumit URL-encodes the text into a "message" query parameter and
 * sends a GET to Const.url plus the feedback path. A successful reply is decoded as UTF-8 and
 * handed to the handle Handler, which reads "result" and "message" from the JSON. It shows a toast
 * either way and closes the screen only on "success".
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
import com.tandong.sa.loopj.AsyncHttpClient;
import com.tandong.sa.loopj.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.Header;
import org.json.JSONObject;

public class YijianfankuiActivity extends Activity {
	private ImageView back_image;//后退按钮
	private TextView title_biaoti;//标题栏
	private Button yijian_submit;//提交意见按钮
	private EditText fankui_text;//意见反馈填写
	/**
	 * Switches the back icon to its second drawable before finishing, so the change shows while
	 * the screen closes.
	 */
	public View.OnClickListener bk = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			back_image.setImageResource(R.drawable.back_image_two);
			YijianfankuiActivity.this.finish();
		}
	};
	public View.OnClickListener sub = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Only the exact empty string is blocked; whitespace-only text is submitted.
			if(fankui_text.getText().toString().equals("")){
				Toast.makeText(getApplicationContext(), "请填写反馈意见内容", Toast.LENGTH_LONG).show();
			}else{
				yijiansumit();//提交意见
			}
			
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yijianfankui);
		selectview();//控件初始化操作
	}

	private void selectview() {
		//================控件初始化=====================
		back_image = (ImageView) findViewById(R.id.back_img);
		title_biaoti = (TextView) findViewById(R.id.title_tv);
		yijian_submit = (Button) findViewById(R.id.button_submit_yijian);
		fankui_text = (EditText) findViewById(R.id.editText_fankui_yijian);
		
		//================控件显示==================
		back_image.setVisibility(View.VISIBLE);
		back_image.setImageResource(R.drawable.back_image);
		title_biaoti.setText("意见反馈");
		//================点击事件==================
		back_image.setOnClickListener(bk);
		yijian_submit.setOnClickListener(sub);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.yijianfankui, menu);
		return true;
	}

	//=================意见反馈网络请求======================
		private void yijiansumit() {
			String path = Const.url + Const.yijian_fankui;
			String message = fankui_text.getText().toString();
			// The encoding is done in UTF-8, a charset every Java runtime must support, so the
			// text is always encoded before it is appended.
			try {
				// 反馈内容中的特殊字符需编码后再拼接到地址中
				message = URLEncoder.encode(message, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// The encoded text goes into the query string, e.g. "a b&c" becomes
			// "?message=a+b%26c", so spaces and & cannot break the parameter.
			path +="?message="+message;
			System.out.println("打印==========>>>>>>>>>>>>>>"+path);
			AsyncHttpClient client = new AsyncHttpClient();
			client.get(path, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] response) {
					String	resultstr;
					try {
						resultstr = new String(response, "UTF-8");
						System.out.println("返回数据===>>>>>>>>"+resultstr);
						Message msg = new Message();
						msg.obj = resultstr;
						// Only msg.obj carries data; handle does the JSON parsing and the UI
						// reaction.
						handle.sendMessage(msg);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] errorResponse, Throwable error) {
					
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
					// A body that is not JSON, or lacks "result" or "message", throws inside this
					// try and is absorbed by the catch, so no toast appears.
					JSONObject jsonObject = new JSONObject(jiexidata);
					String success = jsonObject.getString("result");
					String msage = jsonObject.getString("message");
					System.out.println("获取返回值===========>>>>>>>>>>" + success + " ===>>>>"
							+ msage);
					// On "success" the server message follows the "反馈意见" prefix and the screen
					// closes; otherwise the server message is shown and the typed text stays for
					// another try.
					if (success.equals("success")) {
						Toast.makeText(getApplicationContext(), "反馈意见"+ msage, Toast.LENGTH_LONG).show();
						YijianfankuiActivity.this.finish();
					} else {
						Toast.makeText(getApplicationContext(),msage, Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {

				}
			}
		};
}
