/*
 * Shows dingdan_bean entries with status 0 for the user ID in a pull-to-refresh list, loaded page
 * by page. addData requests the current page and hands the reply body to handler as a Message
 * whose what value chooses first load, append or replace. loadData turns list gestures and
 * shoucang_Event notifications into page changes before each request. onFailure steps page back
 * after a failed load more so that page can be fetched again.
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

public class DaidingdanActivity extends Activity {

	/**
	 * Reset to a new empty list at each handleMessage, so it stays empty whenever the reply is
	 * missing, not a success or cannot be parsed.
	 */
	private List<dingdan_bean> beans2 = new ArrayList<dingdan_bean>();

	private AutoReFreshListView listview_daifukuan;


	/**
	 * Page number sent with each request. It starts at 1, refresh resets it to 1, load more raises
	 * it, and a failed load more lowers it.
	 */
	private int page = 1;

	private Dingdan_Adapter mAdapter;

	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			beans2 = new ArrayList<dingdan_bean>();
			try {
				if (null != msg.obj) {
					JSONObject jo1 = new JSONObject(msg.obj.toString());
					// getString throws JSONException when "info" is absent. That exception is
					// caught below, and beans2 then stays the empty list set above, which the
					// switch still uses.
					if ("success".equals(jo1.getString("result"))&&jo1.getString("info")!=null) {


						Gson gson = new Gson();
						beans2 = gson.fromJson(jo1.getString("info"),
								new TypeToken<List<dingdan_bean>>() {
								}.getType());

					}else {
						Toast.makeText(getApplicationContext(), "暂无数据", Toast.LENGTH_LONG)
								.show();
					}
				} else {
					Toast.makeText(getApplicationContext(), "系统错误", Toast.LENGTH_LONG)
							.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// what is 1 for the first load from onCreate, otherwise LOAD_DATA_FINISH or
			// REFRESH_DATA_FINISH from loadData. The latter two leave a missing adapter alone but
			// always end the list's loading state.
			switch (msg.what) {
			case 1:
					mAdapter = new Dingdan_Adapter(
							getApplicationContext(),beans2);
				listview_daifukuan.setAdapter(mAdapter);
				break;
				case LOAD_DATA_FINISH:
					if (mAdapter != null) {

						// Appends the new page: 10 rows shown plus a page of 10 gives 20. An empty
						// page adds nothing and page stays advanced.
						mAdapter.lists.addAll(beans2);
						mAdapter.notifyDataSetChanged();
					}
					listview_daifukuan.onLoadMoreComplete();
					break;
				case REFRESH_DATA_FINISH:
					if (mAdapter != null) {
						// The adapter takes the beans2 object itself. The next message points
						// beans2 at a new list first, so this class does not change the adapter's
						// list afterwards.
						mAdapter.lists = beans2;
						mAdapter.notifyDataSetChanged();
					}


					listview_daifukuan.onRefreshComplete();
					break;
				default:
					break;
				}
			}

	};
	/**
	 * Codes for message.what, distinct from 1 so the first load keeps its own branch.
	 */
	private static final int LOAD_DATA_FINISH =10;

	private static final int REFRESH_DATA_FINISH = 11;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daidingdan);

		// Registered here and unregistered in onDestroy, so shoucang_Event reloads only arrive
		// while the activity exists.
		EventBus.getDefault().register(this);
		// The request starts before selectview assigns listview_daifukuan. The reply reaches
		// handler through the main looper, which cannot run it until onCreate returns.
		addData(1);
		selectview();


	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/** 收到刷新通知时重新加载数据 **/
	public void onEventMainThread(shoucang_Event event) {
		// Widget codes 1, 5 and 6 each reload the list from page 1.
		if (event.getMwidget() == 1) {
			loadData(0);
		}
		if (event.getMwidget() == 5) {
			loadData(0);
		}
		if (event.getMwidget() == 6) {
			loadData(0);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.daidingdan, menu);
		return true;
	}
	private void selectview(){
		listview_daifukuan = (AutoReFreshListView) findViewById(R.id.livsview_dingdan_dai);



		listview_daifukuan.setOnRefreshListener(new AutoReFreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				Log.e("info", "onRefresh");
				loadData(0);
			}
		});
		listview_daifukuan.setOnLoadListener(new AutoReFreshListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				Log.e("info", "onLoad");
				loadData(1);
			}
		});

	}
	/**
	 * type is an action code, not a message code: 0 refreshes from page 1, 1 fetches the next
	 * page, and anything else does nothing.
	 */
	public void loadData(int type){
		switch (type) {
		case 0:
			page=1;
			addData(REFRESH_DATA_FINISH);
			break;

		case 1:
			page++;
			addData(LOAD_DATA_FINISH);
			break;

		default:
			break;
		}
	}
	private void addData(final int type) {
		String url = Const.url.concat(Const.user_dingdan_quanbu);
		// Example: page 1 gives ?page=1&userID=<id>&status=0, where the ID comes from
		// Util.getStrmessage with Const.ID.
		url = url + "?page=" + page + "&userID=" + Util.getStrmessage(Const.ID, getApplicationContext())+"&status="+0;
		System.out.println("打印=====>>>>>>"+url);

		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				try {
					String str_body = new String(response, "UTF-8");
					System.out.println("数据打印======>>>>>>>>>"+str_body);

					// type rides along as message.what so handleMessage knows whether to create,
					// append to or replace the list.
					Message message = new Message();
					message.what = type;
					message.obj = str_body;

					handler.sendMessage(message);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse,
                                  Throwable error) {
				// Undoes the increment from loadData: a failed page 3 goes back to 2, so the next
				// load more asks for 3 again. Refresh needs no undo, and the first load (type 1)
				// ends no loading state.
				if (type == LOAD_DATA_FINISH) {
					page--;
					listview_daifukuan.onLoadMoreComplete();
				} else if (type == REFRESH_DATA_FINISH) {
					listview_daifukuan.onRefreshComplete();
				}
				// Status 0 is shown as a network connection error, any other code as a system
				// error.
				if (statusCode == 0) {

					Util.t(getApplicationContext(), "网络连接错误");

				} else {
					Util.t(getApplicationContext(), "系统错误");
				}
			}
		});
	}
}
