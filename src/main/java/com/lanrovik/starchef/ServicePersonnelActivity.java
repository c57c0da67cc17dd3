/*
 * Shows the service staff of the hotel whose id arrives in the "HotelId" intent extra, and returns
 * a price total to the caller. add requests the waiter list, and handler parses the "info" array
 * into WaiterBeans for a WaiterAdapter that receives this activity. jisuan totals price times
 * number across a list, shows it with two decimals and stores the list in Const.waiterBeans. The
 * confirm button returns the shown total as the "price" result.
 */
package com.lanrovik.starchef;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import cn.dordanor.starchef.R;

import com.lanrovik.starchef.adapter.WaiterAdapter;
import com.lanrovik.starchef.bean.WaiterBean;
import com.lanrovik.starchef.uitls.Const;
import com.lanrovik.starchef.uitls.HTTP;
import com.lanrovik.starchef.uitls.Util;
import com.tandong.sa.activity.SmartActivity;
import com.tandong.sa.aq.AQuery;
import com.tandong.sa.json.Gson;
import com.tandong.sa.json.reflect.TypeToken;
import com.tandong.sa.loopj.AsyncHttpClient;
import com.tandong.sa.loopj.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ServicePersonnelActivity extends SmartActivity implements View.OnClickListener{

	AQuery aq = new AQuery(this);
	
	private ListView service_lv;
	private WaiterAdapter waiterAdapter;
	
	private List<WaiterBean> beans = new ArrayList<WaiterBean>();
	private List<WaiterBean> waiterBeans = new ArrayList<WaiterBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_personnel);
		findview();
		init();
	}

	private void findview() {
		aq.id(R.id.back_img).clicked(this);
		aq.id(R.id.back_img).visible();
		aq.id(R.id.title_tv).text("服务人员");
		service_lv = (ListView) findViewById(R.id.service_lv);
		aq.id(R.id.waiter_queding).clicked(this);
	}

	private void init() {
		add(getIntent().getStringExtra("HotelId"));
	}

	/**
	 * The hotel id is appended unencoded as "?id=". The dialog opened here is closed in both
	 * callbacks.
	 */
	private void add(String id) {
		HTTP.showdialog(this, null);
		String url = Const.url.concat(Const.Waiter);
		url += "?id="+id;
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url,new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode,Header[] headers, byte[] response) {
				HTTP.diddialog();
				try {
				String result = new String(response, "UTF-8");
					Message message = new Message();
					message.what = 1;
					message.obj = result;
					handler.sendMessage(message);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode,Header[] headers, byte[] errorResponse,Throwable e) {
				HTTP.diddialog();
				// A status of 0 means no HTTP response arrived, so a connection error is shown
				// instead of a system error.
				if (statusCode == 0) {
					Util.t(ServicePersonnelActivity.this, "网络连接错误");
				} else {
					Util.t(ServicePersonnelActivity.this, "系统错误");
				}
			}
		});
	}
	
	/**
	 * Created in a field initializer on the main thread, so the adapter is installed on the UI
	 * thread. Only message code 1 is handled.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try {
					String body = (String) msg.obj;
					if(body!=null){
						JSONObject jsonObject = new JSONObject(msg.obj.toString());
						// An empty list is detected by comparing the raw "info" text with "[]".
						// That case, or a non-success result, shows the no-staff toast.
						if ("success".equals(jsonObject.getString("result"))&&!jsonObject.getString("info").equals("[]")) {
							Gson gson = new Gson();
							waiterBeans = gson.fromJson(jsonObject.getString("info"), new TypeToken<List<WaiterBean>>() {}.getType());
							waiterAdapter = new WaiterAdapter(ServicePersonnelActivity.this, waiterBeans,ServicePersonnelActivity.this);
							service_lv.setAdapter(waiterAdapter);
						} else {
							Toast.makeText(ServicePersonnelActivity.this, "此酒店暂无相关服务人员", Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(ServicePersonnelActivity.this, "系统错误", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(ServicePersonnelActivity.this, "系统错误", Toast.LENGTH_LONG).show();
				}
				break;
			}
		};
	};
	
	/**
	 * Sums Double.parseDouble(price) * number per waiter. The loop runs as many times as
	 * waiterBeans has entries. For example, prices "12.5"x2 and "30"x1 give 55.0, shown as
	 * "55.00".
	 */
	public void jisuan(List<WaiterBean> waiters){
		Double price = 0d;
		for (int i = 0; i < waiterBeans.size(); i++) {
			price += Double.parseDouble(waiters.get(i).getPrice())*waiters.get(i).getNumber();
		}
		// The pattern always prints two decimals and at least one integer digit, so 0 shows as
		// "0.00".
		DecimalFormat df = new DecimalFormat("#####0.00");
		aq.id(R.id.textView6).text(df.format(price));
		// Keeps the list in a static field of Const, where it stays after this activity finishes.
		Const.waiterBeans = waiters;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.service_personnel, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.waiter_queding:
			Intent in = new Intent();
			// The caller gets the text currently in textView6, which is the last total from jisuan
			// or the layout's initial text.
			in.putExtra("price", aq.id(R.id.textView6).getText());
			setResult(RESULT_OK, in);
			finish();
			break;
		case R.id.back_img:
			onBackPressed();
			break;
		}
	}
}
