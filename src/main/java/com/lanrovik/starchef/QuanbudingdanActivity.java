/*
 * Shows the user's orders in a list that supports pull-to-refresh and load-more, fetching one page
 * per request. `addData` builds the URL from the current page and user id, and posts the response
 * body to `handler` with a `what` that names the mode: 1 for the first load, LOAD_DATA_FINISH or
 * REFRESH_DATA_FINISH. `handler` parses the body into `beans2`, then either creates the adapter,
 * appends to it or replaces its list. `loadData` sets `page` before calling `addData`, and a
 * failed load-more rolls the page back. shoucang_Event values 1, 5 and 6 trigger a refresh from
 * page 1.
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
import com.lanrovik.starchef.uitls.HTTP;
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

public class QuanbudingdanActivity extends Activity {

	private AutoReFreshListView	quanbu_listview;
	private Dingdan_Adapter		mAdapter;
	/**
	 * Example: on page 3 a load-more moves this to 4, and if that request fails onFailure sets it
	 * back to 3, so the next attempt asks for page 4 again.
	 */
	private int					page	= 1;															// 初始化加载页数为1
	private static final int	LOAD_DATA_FINISH	= 10;
	private static final int	REFRESH_DATA_FINISH	= 11;
	private List<dingdan_bean> beans2 = new ArrayList<dingdan_bean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quanbudingdan);
		HTTP.showdialog(QuanbudingdanActivity.this, null);
		EventBus.getDefault().register(this);
		// This starts the request before `selectview` looks up the list. The reply is handled on
		// the main thread only after onCreate returns, so `quanbu_listview` is set by then.
		addData(1);
		selectview();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Widget codes 1, 5 and 6 all reload from page 1; other codes are ignored.
	 */
	public void onEventMainThread(shoucang_Event event) {
		int i = event.getMwidget();
		if (i == 1) {
			loadData(0);
		}
		if (i == 5) {
			loadData(0);
		}
		if (i == 6) {
			loadData(0);
		}
	}

	private void selectview() {
		quanbu_listview = (AutoReFreshListView) findViewById(R.id.livsview_quanbu_dingdan);
		quanbu_listview.setOnRefreshListener(new AutoReFreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// 和初始化方法一样，获取最新的数据
				Log.e("info", "onRefresh");
				loadData(0); // 0下拉 1加载更多
			}
		});
		quanbu_listview.setOnLoadListener(new AutoReFreshListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				Log.e("info", "onLoad");
				loadData(1); // 0下拉 1加载更多
			}
		});
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Reset on every message, so a parse failure or a "no data" reply leaves an empty
			// list. The switch below then shows an empty first page, appends nothing on load-more,
			// or clears the list on refresh.
			beans2 = new ArrayList<dingdan_bean>();

			try {
				String str = (String) (msg.obj);
				if (str != null) {
					JSONObject object1 = new JSONObject(msg.obj.toString());
					if ("success".equals(object1.getString("result")) && object1.getString("info") != null) {
						HTTP.diddialog();
						Gson gson = new Gson();
						beans2 = gson
								.fromJson(object1.getString("info"),
										new TypeToken<List<dingdan_bean>>() {
										}.getType());

					}
					else {
						HTTP.diddialog();
						Toast.makeText(getApplicationContext(), "暂无数据",
								Toast.LENGTH_LONG).show();
					}
				}
				else {
					Toast.makeText(getApplicationContext(), "系统错误",
							Toast.LENGTH_LONG).show();
				}
			}
			catch (JSONException e) {
				HTTP.diddialog();
				e.printStackTrace();
			}
			switch (msg.what) {
				case 1:// 开始查询服务器

					// Until this first-load case runs, `mAdapter` is null and the other cases skip
					// the data change but still end the list's loading indicator.
					mAdapter = new Dingdan_Adapter(
							getApplicationContext(), beans2);
					quanbu_listview.setAdapter(mAdapter);

					break;
				case LOAD_DATA_FINISH: // 加载更多

					if (mAdapter != null) {
						mAdapter.lists.addAll(beans2);
						mAdapter.notifyDataSetChanged();
					}
					quanbu_listview.onLoadMoreComplete();
					break;
				case REFRESH_DATA_FINISH: // 刷新数据

					if (mAdapter != null) {
						// The adapter's list is replaced by the new page 1, so earlier appended
						// pages are dropped.
						mAdapter.lists = beans2;
						mAdapter.notifyDataSetChanged();
					}
					quanbu_listview.onRefreshComplete();
					break;

				default:
					break;
			}

		}

	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.quanbudingdan, menu);
		return true;
	}

	public void loadData(int type) {
		switch (type) {
		case 0:// 刷新
			this.page = 1;
			addData(REFRESH_DATA_FINISH);
			break;
		case 1: // 加载
			this.page++; // 每加载一页，page自增1
			addData(LOAD_DATA_FINISH);
			break;
		default:
			break;
		}
	}

	private void addData(final int type) {
		String url = Const.url.concat(Const.user_dingdan_quanbu);
		// The query is built by hand from the current `page`, so `loadData` must adjust `page`
		// before this runs.
		String string = "?page=" + page + "&userID="
				+ Util.getStrmessage(Const.ID, getApplicationContext());

		url = url.concat(string);
		AsyncHttpClient client = new AsyncHttpClient();

		client.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String str = "";
				try {
					str = new String(responseBody, "UTF-8");
					System.out.println("数据打印======>>>>>>>>>" + str);
					Message message = new Message();
					// `type` is passed through as `what`, which selects the list update in
					// `handler`.
					message.what = type;
					message.obj = str;
					handler.sendMessage(message);

				}
				catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {

				HTTP.diddialog();
				// Only load-more changed `page`, so only it is rolled back; both paging modes
				// clear their own loading indicator.
				if (type == LOAD_DATA_FINISH) {
					page--;
					quanbu_listview.onLoadMoreComplete();
				}
				else if (type == REFRESH_DATA_FINISH) {
					quanbu_listview.onRefreshComplete();
				}
				if (statusCode == 0) {
					Util.t(getApplicationContext(), "网络连接错误");
				}
				else {
					Util.t(getApplicationContext(), "系统错误");
				}
			}
		});

	}

}
