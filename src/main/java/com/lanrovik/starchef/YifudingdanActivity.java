/*
 * Shows the current user's orders with status=1 as a paged list, with pull-to-refresh and
 * load-more. onCreate registers with EventBus, requests page 1 with type 1 and then binds the list
 * listeners. addData builds a GET URL from page, userID and status and sends the reply text to
 * handler, with the type in msg.what. handler parses the "info" array into dingdan_bean objects
 * and picks an action by type: 1 builds the adapter, LOAD_DATA_FINISH appends rows, and
 * REFRESH_DATA_FINISH replaces them. The page field is shared by every request and is rolled back
 * when a load-more request fails.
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

public class YifudingdanActivity extends Activity {

	/**
	 * Message codes passed through addData into msg.what; the first load uses the literal 1, which
	 * differs from both codes.
	 */
	private static final int LOAD_DATA_FINISH = 10;
	private static final int REFRESH_DATA_FINISH = 11;
	private AutoReFreshListView listview_yifukuan;
	private Dingdan_Adapter mAdapter;
	private int page = 1;
	/**
	 * Holds only the rows of the latest reply; handler replaces it on every message.
	 */
	private List<dingdan_bean> beans2 = new ArrayList<dingdan_bean>();

	
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Reset first, so a null reply, an error result or a parse failure all give an empty
			// list. A refresh then clears the screen, and a load-more appends nothing.
			beans2 = new ArrayList<dingdan_bean>();
			
			try {
				String s = (String) msg.obj;
				if(s==null){
					Toast.makeText(getApplicationContext(), "系统错误", Toast.LENGTH_LONG).show();
				}else{
					JSONObject jo1 = new JSONObject(msg.obj.toString());
					// Needs result equal to "success". getString throws when "info" is absent,
					// which lands in the JSONException catch with the list still empty.
					if ("success".equals(jo1.getString("result"))&&jo1.getString("info")!=null) {
						Gson gson = new Gson();
						beans2 = gson.fromJson(
								jo1.getString("info"),
								new TypeToken<List<dingdan_bean>>() {
								}.getType());
					}else{
						Toast.makeText(getApplicationContext(), "暂无数据", Toast.LENGTH_LONG).show();
					}
				}
				
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Runs even after a parse failure, so the list's refresh or load-more indicator is
			// always closed.
			switch (msg.what) {
			case 1:
				// Only the first load creates the adapter. Later refresh and load-more messages
				// skip their update while mAdapter is still null, but still end the indicator.
				mAdapter = new Dingdan_Adapter(getApplicationContext(), beans2);
				listview_yifukuan.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				
				
				break;
			case LOAD_DATA_FINISH:
				if (mAdapter != null) {
					// Appends straight into the adapter's public lists field, so earlier pages
					// stay and the new page follows them.
					mAdapter.lists.addAll(beans2);
					// 通知ListView接口数据改变了
					mAdapter.notifyDataSetChanged();
				}
				listview_yifukuan.onLoadMoreComplete();
				break;
			case REFRESH_DATA_FINISH:
				if (mAdapter != null) {
					// Swaps the adapter's list reference for the freshly parsed page 1 instead of
					// clearing and refilling it.
					mAdapter.lists = beans2;
					mAdapter.notifyDataSetChanged();
				}
				listview_yifukuan.onRefreshComplete();
				break;
			}
		}

		
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yifudingdan);
		EventBus.getDefault().register(this);
		// The request is asynchronous, so its reply reaches handler only after selectview below
		// has assigned listview_yifukuan.
		addData(1);
		selectview();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	/**
	 * Delivered by EventBus while the activity is registered, from onCreate to onDestroy. Events
	 * with widget 1, 5 or 6 each reload page 1, and any other value is ignored.
	 */
	public void onEventMainThread(shoucang_Event event){
		if(event.getMwidget()==1){
			loadData(0);
		}
		if(event.getMwidget()==5){
			loadData(0);
		}
		if(event.getMwidget()==6){
			loadData(0);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.yifudingdan, menu);
		return true;
	}

	private void selectview() {
		// ================控件初始化====================
		listview_yifukuan = (AutoReFreshListView) findViewById(R.id.livsview_dingdan_yifu);

		listview_yifukuan.setOnRefreshListener(new AutoReFreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {

				Log.e("info", "onRefresh");
				loadData(0);
			}
		});
		listview_yifukuan.setOnLoadListener(new AutoReFreshListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				Log.e("info", "onLoad");
				loadData(1);
			}
		});

	}

	// refresh:0
	// load:1
	public void loadData(int type) {
		switch (type) {
		case 0:
			page = 1;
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
		String url = Const.url+ Const.user_dingdan_quanbu;
		// Gives, for page 2, "...?page=2&userID=...&status=1", with the user ID taken from the
		// value stored under Const.ID.
		url+="?page=" + page+"&userID="+Util.getStrmessage(Const.ID, getApplicationContext())+"&status=1";
		System.out.println("打印=====>>>>>>"+url);
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {

				String result;
				try {
					result = new String(response, "UTF-8");
					System.out.println("数据打印======>>>>>>>>>"+result);
					Message message = new Message();
					// The final type parameter is captured by this callback, so the reply keeps
					// the kind of request that produced it.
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
				// Undoes the page++ from loadData, so a failed load-more from page 2 to 3 leaves
				// page at 2 and the next attempt asks for page 3 again. A failed first load (type
				// 1) only shows the toast.
				if(type==LOAD_DATA_FINISH){
					page--;
					listview_yifukuan.onLoadMoreComplete();
				}else if(type==REFRESH_DATA_FINISH){
					listview_yifukuan.onRefreshComplete();
				}
				// Status 0 is reported as a connection error; any other status gets the generic
				// system-error toast.
				if(statusCode==0){
					Util.t(getApplicationContext(),"网络连接错误");
				}else{
					Util.t(getApplicationContext(),"系统错误");
				}
				
			}
		});

	}
}
