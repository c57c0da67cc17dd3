/*
 * Shows a paged list of TakeoutBean rows fetched from the Const.user_wode_shoucang endpoint with
 * type=dish. onCreate registers for EventBus events and requests page 1 with code 1, which builds
 * the adapter. Pull-to-refresh resets to page 1 and load-more advances the page, passing codes 11
 * and 10. Every HTTP reply is posted to handler, which parses the JSON on the main thread and then
 * builds the adapter, replaces its rows or appends to them according to that code. A failed
 * request rolls back a load-more page and closes whichever list indicator was open.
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

import com.lanrovik.starchef.adapter.waimai_Adapter;
import com.lanrovik.starchef.bean.TakeoutBean;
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

public class WaimaiActivity extends Activity {
	private AutoReFreshListView listview_waimai;
	private waimai_Adapter mAdapter;
	/**
	 * Next page to request: starts at 1, is reset by refresh and is bumped before each load-more.
	 */
	private int page=1;
	private List<TakeoutBean> beans2=new ArrayList<TakeoutBean>();
	/**
	 * Kept distinct from the initial code 1 so the handler can tell a first build from a load-more
	 * or a refresh.
	 */
	private static final int LOAD_DATA_FINISH = 10;
	private static final int REFRESH_DATA_FINISH = 11;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_waimai);
		EventBus.getDefault().register(this);
		// The request goes out before selectview finds the list; this works because the reply is
		// handled through the main thread's queue, after onCreate has returned.
		addData(1);
		selectview();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		 // Pairs with the register call in onCreate so events stop reaching a destroyed activity.
		 EventBus.getDefault().unregister(this);
	}
    /**
     * Widget code 4 reloads the list from page 1.
     */
    public void onEventMainThread(shoucang_Event event) {
		if(event.getMwidget() == 4){
			loadData(0);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.waimai, menu);
		return true;
	}

	private void selectview() {
		listview_waimai = (AutoReFreshListView) findViewById(R.id.livsview_shoucang_waimai);
		
		listview_waimai.setOnRefreshListener(new AutoReFreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				Log.e("info", "onRefresh");
				loadData(0);
			}
		});

		listview_waimai.setOnLoadListener(new AutoReFreshListView.OnLoadMoreListener() {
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
				 // The page moves before the request and onFailure steps it back, so a retry asks
				 // for the same page: page 2 becomes 3, a failure returns it to 2, and the next
				 // load-more requests 3 again.
				 page = page + 1;
				 addData(LOAD_DATA_FINISH);
			}
		}
	    /**
	     * msg.what is the type given to addData: 1 builds the adapter, 10 appends and 11 replaces.
	     * If the reply is not success, beans2 stays the new empty list and the switch still
	     * runs.
	     */
	    Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				// A fresh list on every message, so the list handed to the adapter on refresh is
				// never cleared or refilled by a later reply.
				beans2 = new ArrayList<TakeoutBean>();
				try {
					String s = (String) msg.obj;
					if (s != null) {
						// A body that is not JSON, or that lacks a result key, throws
						// JSONException; it is caught and the switch runs with the empty list.
						JSONObject jo1 = new JSONObject(msg.obj.toString());
						System.out.println("打印======外卖>>>>>"+jo1);
						if ("success".equals(jo1.getString("result"))
								&& !jo1.isNull("info")) {
							Gson gson = new Gson();
							beans2 = gson.fromJson(jo1.getString("info"),
									new TypeToken<List<TakeoutBean>>() {
									}.getType());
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
					mAdapter = new waimai_Adapter(getApplicationContext(), beans2);
					listview_waimai.setAdapter(mAdapter);
					break;
				case LOAD_DATA_FINISH:
					// If the first load never built an adapter, the appended rows are dropped but
					// the footer indicator still completes.
					if(mAdapter != null){
						mAdapter.lists.addAll(beans2);
						mAdapter.notifyDataSetChanged();
					}
					listview_waimai.onLoadMoreComplete();
					break;
				case REFRESH_DATA_FINISH:
					if(mAdapter != null){
						// Swaps in the new page's list object rather than copying rows into the
						// old one.
						mAdapter.lists = beans2;
						mAdapter.notifyDataSetChanged();
					}
					listview_waimai.onRefreshComplete();
					
					break;
					
				default:
					break;
				}
			}
		};
	private void addData(final int type) {
		// Builds, for example, ...?page=2&userID=<stored ID>&type=dish from the current page
		// field, so page must be set before this call.
		String url = Const.url.concat(Const.user_wode_shoucang);
		url = url+"?page="+page
		+"&userID="+Util.getStrmessage(Const.ID, getApplicationContext())
		+"&type=dish";		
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
					System.out.println("数据=====外卖>>>>>>>>>"+result);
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

				if (statusCode == 0) {
					Util.t(getApplicationContext(), "网络连接错误");
				} else {
					Util.t(getApplicationContext(), "系统错误");
				}
				// Code 1 matches neither branch, so a failed first load shows only the toast.
				if (type == LOAD_DATA_FINISH) {
					page--;
					listview_waimai.onLoadMoreComplete();
				} else if (type == REFRESH_DATA_FINISH) {
					listview_waimai.onRefreshComplete();
				}
			}
		});
	}
}
