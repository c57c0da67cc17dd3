/*
 * Shows a pull-to-refresh list of ChefBean entries, fetched page by page from the server for the
 * user ID. addData builds the request URL from page and sends it with AsyncHttpClient. A
 * successful reply body is passed as a Message to handler, whose what value picks the list action:
 * 1 installs a new adapter, LOAD_DATA_FINISH appends and REFRESH_DATA_FINISH replaces. loadData
 * turns list gestures and shoucang_Event notifications into those requests, moving page first, and
 * onFailure moves it back after a failed load more.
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

import com.lanrovik.starchef.adapter.chushi_Adapter;
import com.lanrovik.starchef.bean.ChefBean;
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

public class ChushiActivity extends Activity {

	/**
	 * Holds the list parsed from the latest reply. handleMessage points it at a new list before
	 * each parse, so a list already handed to the adapter is never cleared through this field.
	 */
	private List<ChefBean> beans2 = new ArrayList<ChefBean>();

	private AutoReFreshListView listview_chushi;


	/**
	 * Page number sent with each request. It starts at 1, refresh resets it to 1, load more raises
	 * it, and a failed load more lowers it again.
	 */
	private int page = 1;

	private chushi_Adapter mAdapter;

	/**
	 * Created while the activity is constructed, so it is bound to the main looper and every list
	 * or adapter change below runs on the UI thread.
	 */
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			beans2 = new ArrayList<ChefBean>();
			try {
				if (null != msg.obj) {
					JSONObject jo1 = new JSONObject(msg.obj.toString());
					// A reply that is not success, has no "info" or cannot be parsed leaves beans2
					// empty, which the switch still uses.
					if ("success".equals(jo1.getString("result"))&&!jo1.isNull("info")) {


						Gson gson = new Gson();
						beans2 = gson.fromJson(jo1.getString("info"),
								new TypeToken<List<ChefBean>>() {
								}.getType());

					}
				} else {
					Toast.makeText(getApplicationContext(), "系统错误", Toast.LENGTH_LONG)
							.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// msg.what is the code given to addData: 1 for the first load from onCreate, or one of
			// the two constants below. Those two skip the adapter if the first load has not
			// installed one yet, but still end the list's loading state.
			switch (msg.what) {
			case 1:
					mAdapter = new chushi_Adapter(
							getApplicationContext(),beans2);
					listview_chushi.setAdapter(mAdapter);
				break;
				case LOAD_DATA_FINISH:
					if (mAdapter != null) {

						// Appends the new page: for example, 10 rows shown plus a page of 10 gives
						// 20. An empty page adds nothing, and page is not stepped back.
						mAdapter.lists.addAll(beans2);
						mAdapter.notifyDataSetChanged();
					}
					listview_chushi.onLoadMoreComplete();
					break;
				case REFRESH_DATA_FINISH:
					if (mAdapter != null) {
						// The adapter now holds the beans2 list object itself; the next message
						// gives beans2 a new list first.
						mAdapter.lists = beans2;
						mAdapter.notifyDataSetChanged();
					}


					listview_chushi.onRefreshComplete();
					break;
				default:
					break;
				}
			}

	};
	/**
	 * Message codes, kept apart from 1 so the first load can be told from a load more or a
	 * refresh.
	 */
	private static final int LOAD_DATA_FINISH =10;

	private static final int REFRESH_DATA_FINISH = 11;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chushi);

		// Registered here and unregistered in onDestroy, so shoucang_Event reloads only arrive
		// while the activity exists.
		EventBus.getDefault().register(this);
		// The request starts before selectview assigns listview_chushi. The reply reaches handler
		// through the main looper, which cannot run it until onCreate has returned.
		addData(1);
		selectview();


	}

	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.chushi, menu);
		return true;
	}
	private void selectview(){
		listview_chushi = (AutoReFreshListView) findViewById(R.id.livsview_shoucang_chushi);


		listview_chushi.setOnRefreshListener(new AutoReFreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				Log.e("info", "onRefresh");
				loadData(0);
			}
		});
		listview_chushi.setOnLoadListener(new AutoReFreshListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				Log.e("info", "onLoad");
				loadData(1);
			}
		});

	}
	/**
	 * type is an action code, not a message code: 0 refreshes from page 1, 1 fetches the next
	 * page, and any other value does nothing.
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
		String url = Const.url.concat(Const.user_wode_shoucang);
		// Example: page 2 gives ?page=2&userID=<id>&type=chef, where the ID comes from
		// Util.getStrmessage with Const.ID.
		url = url + "?page=" + page + "&userID=" + Util.getStrmessage(Const.ID, getApplicationContext())+"&type=chef";
		System.out.println("打印=====>>>>>>"+url);

		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				try {
					String str_body = new String(response, "UTF-8");
					System.out.println("数据======厨师>>>>>>>>>"+str_body);

					// type travels as message.what so handleMessage knows whether to create,
					// append to or replace the adapter's list.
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
				// Status 0 is shown as a network connection error, any other failure code as a
				// system error.
				if (statusCode == 0) {

					Util.t(getApplicationContext(), "网络连接错误");

				} else {
					Util.t(getApplicationContext(), "系统错误");
				}
				// Undoes the increment from loadData so the same page is asked for next time: a
				// failed page 3 goes back to 2. A refresh needs no undo because it already set
				// page to 1, and the first load (type 1) has no loading state to end.
				if (type == LOAD_DATA_FINISH) {
					page--;
					listview_chushi.onLoadMoreComplete();
				} else if (type == REFRESH_DATA_FINISH) {
					listview_chushi.onRefreshComplete();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/** 收到刷新通知时重新加载数据 **/
	public void onEventMainThread(shoucang_Event event) {
		// Only widget code 1 reloads, from page 1.
		if (event.getMwidget() == 1) {
			loadData(0);
		}
	}
}
