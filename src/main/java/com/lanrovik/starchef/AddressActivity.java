/*
 * Shows a list of cities fetched from the server and lets the user leave with a back button.
 * onCreate binds the views, sets the title and back listener, then calls show(). show() opens a
 * progress dialog and sends a GET to Const.address. On success it decodes the body as UTF-8 and
 * posts it as message 1 to mHandler, which runs on the main thread. The handler closes the dialog,
 * parses the JSON and fills the list through an AddressAdapter.
 */
package com.lanrovik.starchef;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dordanor.starchef.R;

import com.lanrovik.starchef.adapter.AddressAdapter;
import com.lanrovik.starchef.uitls.Const;
import com.lanrovik.starchef.uitls.HTTP;
import com.lanrovik.starchef.uitls.Util;
import com.tandong.sa.loopj.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class AddressActivity extends Activity{
	
	private ImageView back_img;
	private TextView title_tv;
	private ListView addresslistview;
	private AddressAdapter adapter;
	/**
	 * Only message 1 is handled. Any parse error lands in the catch and shows the system-error
	 * toast. So does an empty "info" array, because ja.get(0) throws before the adapter is built.
	 */
	private  Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				try {

					String successMessage = (String) msg.obj;
					// The dialog is closed before parsing, so it goes away even when the JSON
					// turns out to be bad.
					HTTP.diddialog();
					Log.e("address", successMessage);

					if (successMessage != null) {
						JSONObject jo1 = new JSONObject(successMessage);
						// Both keys must be present; getString throws on a missing key, which
						// falls into the catch.
						if (("success").equals(jo1.getString("result"))&& jo1.getString("info") != null) {
						
							// The "info" value is read as text and parsed again as an array, whose
							// items become the adapter's rows.
							JSONArray ja=new JSONArray(jo1.getString("info")) ;
							Log.e("address2", ja.get(0).toString());
							adapter=new AddressAdapter(ja, AddressActivity.this);
							addresslistview.setAdapter(adapter);
							
						} else {
							Toast.makeText(getApplicationContext(), "暂无数据",
									Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(getApplicationContext(), "系统错误",
								Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "系统错误", Toast.LENGTH_LONG).show();
				}
				break;

			default:
			}
		};
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		// findViews must run first, because setListener and show use the fields it assigns.
		findViews();
		setListener();
		show();
	}

	private void findViews() {
		back_img = (ImageView) findViewById(R.id.back_img);
		title_tv = (TextView) findViewById(R.id.title_tv);
		addresslistview=(ListView) findViewById(R.id.addresslistview) ;
		
	}
	 

	private void setListener() {
		back_img.setVisibility(View.VISIBLE);
		title_tv.setText("选择城市");
		back_img.setOnClickListener(back);
	}

	//返回
		private View.OnClickListener back = new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AddressActivity.this.finish();
			}
		};

		private void show() {
			HTTP.showdialog(AddressActivity.this, null);
			HTTP.get(Const.address, null,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int arg0, Header[] arg1,
								byte[] arg2) {
							try {
								String result = new String(arg2, "UTF-8");
								Message msg = new Message();
								msg.what = 1;
								msg.obj = result;
								mHandler.sendMessage(msg);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int arg0, Header[] arg1,
								byte[] arg2, Throwable arg3) {
							// Status 0 means no HTTP response came back, so the dialog is closed
							// without a message.
							if (arg0 == 0) {

								HTTP.diddialog();
							} else {
								Util.t(getApplicationContext(), "系统错误"
										+ arg0);
								HTTP.diddialog();
							}
						}
					});
		}
	
	
}
