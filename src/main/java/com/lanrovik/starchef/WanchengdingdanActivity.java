/*
 * Shows a paged list of dingdan_bean rows fetched from the Const.user_dingdan_quanbu endpoint with
 * status values 3 and 2. The flow matches WaimaiActivity. Code 1 on create builds the adapter,
 * refresh (11) resets to page 1 and replaces the rows, and load-more (10) advances the page and
 * appends rows. Every reply is parsed by handler on the main thread. EventBus events with widget
 * codes 1, 5 or 6 each trigger a refresh. Unlike WaimaiActivity, a reply whose result is not
 * success shows a no-data toast.
 */
package com.lanrovik.starchef;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.widget.Toast;

import cn.dordanor.starchef.R;

import com.lanrovik.starchef.adapter.Dingdan_Adapter;
import com.lanrovik.starchef.bean.dingdan_bean;
import com.lanrovik.starchef.bean.shoucang_Event;
import com.lanrovik.starchef.uitls.Const;
import com.lanrovik.starchef.uitls.Util;
import com.tandong.sa.eventbus.EventBus;
import com.tandong.sa.json.Gson;
import com.tandong.sa.json.reflect.TypeToken;
import com.tandong.sa.loopj.AsyncHttpClient;
import com.tandong.sa.loopj.AsyncHttpResponseHandler;
import com.tandong.sa.view.AutoReFreshListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class WanchengdingdanActivity extends Activity {

	private AutoReFreshListView listview_yiwancheng;
	private Dingdan_Adapter mAdapter;
	/**
	 * Next page to request: starts at 1, is reset by refresh and is bumped before each load-more.
	 */
	private int page=1;
	private List<dingdan_bean> beans2=new ArrayList<dingdan_bean>();
	private static final int LOAD_DATA_FINISH = 10;
	private static final int REFRESH_DATA_FINISH = 11;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wanchengdingdan);
		EventBus.getDefault().register(this);
		// Sent before selectview finds the list; the reply is handled through the main thread's
		// queue, so it can only arrive after onCreate has returned.
		addData(1);
		selectview();
	}
	 @Override
	protected void onDestroy() {
		 super.onDestroy();
		 // Pairs with the register call in onCreate so widget events stop reaching a destroyed
		 // activity.
		 EventBus.getDefault().unregister(this);
	}
	 /**
	  * Widget codes 1, 5 and 6 refresh in place from page 1 and keep the adapter.
	  */
	 public void onEventMainThread(shoucang_Event event) {
			if(event.getMwidget() == 1){
				loadData(0);
			}
			if(event.getMwidget() == 5){
				System.out.println("========执行确认刷新========");
				loadData(0);
			}
			if(event.getMwidget() == 6){
				loadData(0);
			}
		}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.wanchengdingdan, menu);
		return true;
	}
	
	private void selectview() {
		listview_yiwancheng = (AutoReFreshListView) findViewById(R.id.livsview_dingdan_wancheng);
		
		listview_yiwancheng.setOnRefreshListener(new AutoReFreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				Log.e("info", "onRefresh");
				loadData(0);
			}
		});

		listview_yiwancheng.setOnLoadListener(new AutoReFreshListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				Log.e("info", "onLoad");
				loadData(1);
			}
		});
	}
	
	public void loadData(int type) {
		if (type == 0) {
			page = 1;
			addData(REFRESH_DATA_FINISH);
		} else if (type == 1) {
			// Advanced before the request; onFailure undoes it, so page 2 becomes 3, a failure
			// returns it to 2, and the next load-more asks for 3 again.
			page = page + 1;
			addData(LOAD_DATA_FINISH);
		}
	}
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// A fresh list on every message, so a list handed to the adapter on refresh is not
			// touched by later replies.
			beans2 = new ArrayList<dingdan_bean>();
			try {
				String s = (String) msg.obj;
				if (s != null) {
					JSONObject jo1 = new JSONObject(msg.obj.toString());
					// org.json getString throws when info is absent instead of returning null, so
					// a missing key lands in the catch with beans2 still empty, and a present key
					// always passes this check.
					if ("success".equals(jo1.getString("result"))
							&& jo1.getString("info") != null) {
						Gson gson = new Gson();
						beans2 = gson.fromJson(jo1.getString("info"),
								new TypeToken<List<dingdan_bean>>() {
								}.getType());
					}else {
						// Shown whenever result is not success; the switch below still runs, so a
						// refresh then shows an empty list.
						Toast.makeText(getApplicationContext(),
								"暂无数据", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(getApplicationContext(),
							"系统错误", Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			switch (msg.what) {
			case 1:
				// Built once from the first reply; after that, replies only change its lists.
				mAdapter = new Dingdan_Adapter(getApplicationContext(), beans2);
				listview_yiwancheng.setAdapter(mAdapter);
				break;
			case LOAD_DATA_FINISH:
				// If the first load never built an adapter, these rows are dropped but the footer
				// indicator still completes.
				if(mAdapter != null){
					mAdapter.lists.addAll(beans2);
					mAdapter.notifyDataSetChanged();
				}
				listview_yiwancheng.onLoadMoreComplete();
				break;
			case REFRESH_DATA_FINISH:
				if(mAdapter != null){
					mAdapter.lists = beans2;
					mAdapter.notifyDataSetChanged();
				}
				listview_yiwancheng.onRefreshComplete();
				
				break;
				
			default:
				break;
			}
		}
	};
	
	
	private void addData(final int type) {

		String url = Const.url.concat(Const.user_dingdan_quanbu);
		// Sends the status parameter twice, 3 then 2, after page and the stored user ID; page 1
		// gives ...?page=1&userID=<id>&status=3&status=2.
		url = url+"?page="+page
		+"&userID="+Util.getStrmessage(Const.ID, getApplicationContext())
		+"&status=3&status=2";
		
		System.out.println("打印=====>>>>>>"+url);
		AsyncHttpClient client = new AsyncHttpClient();	
		client.get(url, new AsyncHttpResponseHandler() {					
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] response) {
				try {
					// Every Java platform is required to support UTF-8, so the catch below does
					// not fire in practice.
					String result = new String(response, "UTF-8");
					System.out.println("数据打印======>>>>>>>>>"+result);
					
     					Message message = new Message();
     					message.what = type;
     					message.obj = result;
     					handler.sendMessage(message);
				
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse,
					Throwable e) {

				// The page is rolled back and the indicator closed before the toast; code 1 has no
				// branch here, so a failed first load only shows the toast.
				if (type == LOAD_DATA_FINISH) {
					page--;
					listview_yiwancheng.onLoadMoreComplete();
				} else if (type == REFRESH_DATA_FINISH) {
					listview_yiwancheng.onRefreshComplete();
				}
				if (statusCode == 0) {
					Util.t(getApplicationContext(), "网络连接错误");
				} else {
					Util.t(getApplicationContext(), "系统错误");
				}
			}
		});
	}
}
