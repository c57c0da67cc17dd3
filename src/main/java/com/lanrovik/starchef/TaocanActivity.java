/*
 * Shows the user's saved set meals (favourites with type=suit) as a paged list with
 * pull-to-refresh and load-more. onCreate requests page 1 with code 1, which makes the handler
 * create the adapter. Refresh and load-more go through loadData, which resets or advances page and
 * requests with REFRESH_DATA_FINISH or LOAD_DATA_FINISH; the handler then replaces or extends the
 * adapter's list. page is shared by loadData, addData and the failure callback, which rolls back a
 * failed load-more. A shoucang_Event with code 3 triggers a refresh.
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

import com.lanrovik.starchef.adapter.taocan_Adapter;
import com.lanrovik.starchef.bean.SetMealBean;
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

public class TaocanActivity extends Activity {
	private AutoReFreshListView listview_taocan;
	private taocan_Adapter mAdapter;
	/**
	 * Number of the last requested page, starting at 1: reset by a refresh, raised by a load-more
	 * and lowered again if that load-more fails.
	 */
	private int page = 1;
	/**
	 * These codes double as addData types and handler message codes, and they are distinct from 1,
	 * which the initial load uses.
	 */
	private static final int LOAD_DATA_FINISH = 10;
	private static final int REFRESH_DATA_FINISH = 11;
	/**
	 * The most recently parsed page, rebuilt on every message.
	 */
	private List<SetMealBean> beans2 = new ArrayList<SetMealBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taocan);
		EventBus.getDefault().register(this);
		// Code 1 makes the first response build the adapter instead of appending.
		addData(1);
		selectview();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Event 3 reloads the list from page 1. Other event codes are ignored.
	 */
	public void onEventMainThread(shoucang_Event event) {
		if (event.getMwidget() == 3)
			loadData(0);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.taocan, menu);
		return true;
	}

	private void selectview() {
		 listview_taocan =(AutoReFreshListView) findViewById(R.id.livsview_shoucang_taocan);
		 listview_taocan.setOnRefreshListener(new AutoReFreshListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				Log.e("info", "onRefresh");
				loadData(0);
			}
		});
		 listview_taocan.setOnLoadListener(new AutoReFreshListView.OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				Log.e("info", "onLoad");
				loadData(1);
			}
		});
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// The body is parsed before the switch, so beans2 is filled only by a successful
			// response and otherwise stays empty.
			beans2 = new ArrayList<SetMealBean>();
			try {
				String s = (String) msg.obj;
				if (s != null) {
					JSONObject jo1 = new JSONObject(msg.obj.toString());
					// isNull covers both a missing and a JSON-null "info". A non-success result
					// leaves beans2 empty without a toast.
					if ("success".equals(jo1.getString("result"))
							&& !jo1.isNull("info")) {
						Gson gson = new Gson();
						beans2 = gson.fromJson(jo1.getString("info"),
								new TypeToken<List<SetMealBean>>() {
								}.getType());
					}
				} else {
					Toast.makeText(getApplicationContext(), "系统错误",
							Toast.LENGTH_LONG).show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			switch (msg.what) {
			case 1:
				mAdapter = new taocan_Adapter(getApplicationContext(),
						beans2);
				listview_taocan.setAdapter(mAdapter);
				break;
			case LOAD_DATA_FINISH:
				// If no adapter exists yet, the page is dropped, but the footer spinner still
				// stops.
				if (mAdapter != null) {
				mAdapter.lists.addAll(beans2);
				mAdapter.notifyDataSetChanged();
				}
				listview_taocan.onLoadMoreComplete();
				break;

			case REFRESH_DATA_FINISH:
				if (mAdapter != null) {
				// Replaced, not appended, so a refresh shows only the new page 1.
				mAdapter.lists=beans2;
				mAdapter.notifyDataSetChanged();
				}
				listview_taocan.onRefreshComplete();
				break;
			default:
				break;
			}
		}
	};
	public void loadData(int type){
		switch (type) {
		//刷新
		case 0:
			page = 1;
			addData(REFRESH_DATA_FINISH);
			break;
		case 1:
			// Raised before the request; the failure callback lowers it again, so a retry asks for
			// the same page.
			page++;
			addData(LOAD_DATA_FINISH);
			break;
		default:
			break;
		}
	}

	private void addData(final int type) {
		String url = Const.url.concat(Const.user_wode_shoucang);
		// For example, page 2 and user id "7" give "?page=2&userID=7&type=suit".
		url += "?page=" + page + "&userID="
				+ Util.getStrmessage(Const.ID, getApplicationContext())
				+ "&type=suit";
		System.out.println("打印=====>>>>>>" + url + "takeout");
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				try {
					String result = new String(response, "UTF-8");

					System.out.println("数据打印======套餐>>>>>>>>>" + result);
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
					Throwable error) {
				if (statusCode == 0) {
					Util.t(getApplicationContext(), "网络连接错误");
				} else {
					Util.t(getApplicationContext(), "系统错误");
				}
				// A failed initial load (type 1) has no spinner to stop and leaves page unchanged.
				if (type == LOAD_DATA_FINISH) {
					page--;
					listview_taocan.onLoadMoreComplete();
				} else if (type == REFRESH_DATA_FINISH) {
					listview_taocan.onRefreshComplete();
				}

			}
		});

	}
}
