/*
 * Lists evaluations for either a hotel or a chef, fetched page by page into a pull-to-refresh
 * list. The hotelID extra picks the endpoint in addData, which shows a progress dialog, requests
 * the current page and passes the reply body to handler as a Message whose what value selects
 * first load, append or replace. Refresh and load-more replies are held back one second on a
 * worker thread before reaching handler. loadData maps list gestures to page changes, and
 * onFailure rolls back a failed load more.
 */
package com.lanrovik.starchef;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import cn.dordanor.starchef.R;

import com.lanrovik.starchef.adapter.CommentAdapter;
import com.lanrovik.starchef.bean.EvaluateBean;
import com.lanrovik.starchef.uitls.Const;
import com.lanrovik.starchef.uitls.HTTP;
import com.lanrovik.starchef.uitls.Util;
import com.tandong.sa.activity.SmartActivity;
import com.tandong.sa.aq.AQuery;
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

/**
 * Acts as its own click listener; findview registers it for back_img.
 */
public class CommentActivity extends SmartActivity implements View.OnClickListener {
	
	AQuery aq = new AQuery(this);
	private AutoReFreshListView comment_lv;
	private int page = 1;//页数
	private static final int LOAD_DATA_FINISH = 10;
	private static final int REFRESH_DATA_FINISH = 11;
	
	/**
	 * Stays null when the intent has no hotelID extra. addData then queries chef evaluations using
	 * the type and chefID extras instead.
	 */
	private String hotelID = null;//酒店ID
	
	/**
	 * Replaced by a new list at the start of every handleMessage, so after a refresh the adapter
	 * holds this exact list object.
	 */
	private List<EvaluateBean> evaluateBeans;//集合
	private CommentAdapter commentAdapter;//适配器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		
		hotelID = getIntent().getStringExtra("hotelID"); //获取酒店id
		
		findview();
		initListView();
	}
	
	private void findview() {
		aq.id(R.id.back_img).visible().clicked(this);
		aq.id(R.id.right_tv).visible();
		aq.id(R.id.title_tv).text("更多评论");
		// The count and score come straight from intent extras; a missing extra is concatenated as
		// the text null.
		aq.id(R.id.comment_tv).text("共"+getIntent().getStringExtra("evaluateCount")+"条评论"+"  综合评分"+getIntent().getStringExtra("evaluateScore")+"分");
	}
	
	
	/**
	 * Built during construction, so it is tied to the main looper and can be fed from the worker
	 * thread started in addData.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		// Runs on the main thread. Parsing comes before the switch, so evaluateBeans already holds
		// the newest page. A non-success result only shows a toast and leaves evaluateBeans
		// empty, and the switch below still uses it.
		public void handleMessage(android.os.Message msg) {
			evaluateBeans = new ArrayList<EvaluateBean>();
			try {
				
				if (null != msg.obj) {
					JSONObject jo1 = new JSONObject(msg.obj.toString());
					if ("success".equals(jo1.getString("result"))&&!jo1.isNull("info")) {

						Gson gson = new Gson();
						evaluateBeans = gson.fromJson(jo1.getString("info"),
								new TypeToken<List<EvaluateBean>>() {
								}.getType());
						
					}else {
						Toast.makeText(CommentActivity.this, "暂无数据", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(CommentActivity.this, "系统错误", Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Code 1 comes only from the first load in initListView and builds the adapter.
			// LOAD_DATA_FINISH and REFRESH_DATA_FINISH change its list only if that adapter
			// exists, but always end the list's loading state.
			switch (msg.what) {
			case 1:
				commentAdapter = new CommentAdapter(CommentActivity.this, evaluateBeans);
				comment_lv.setAdapter(commentAdapter);
				break;
				
				case LOAD_DATA_FINISH://加载更多完成
					if (commentAdapter != null) {

						// Example: 10 shown comments plus a page of 10 gives 20. An empty reply
						// adds nothing and leaves page advanced.
						commentAdapter.lists.addAll(evaluateBeans);
						commentAdapter.notifyDataSetChanged();
					}
					comment_lv.onLoadMoreComplete();
					break;
				case REFRESH_DATA_FINISH://刷新完成
					if (commentAdapter != null) {
						// Replaces the whole list, dropping all earlier pages, since a refresh
						// restarts from page 1.
						commentAdapter.lists = evaluateBeans;
						commentAdapter.notifyDataSetChanged();
					}
					comment_lv.onRefreshComplete();
					break;
				default:
					break;
				}
			}
	};
	
	/**初始化ListView**/
	private void initListView() {
		
		//实例化listView
		comment_lv = (AutoReFreshListView)findViewById(R.id.comment_lv);
		
		//下拉刷新
		comment_lv.setOnRefreshListener(new AutoReFreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				Log.e("info", "onRefresh");
				loadData(0);
			}
		});
		
		//加载更多
		comment_lv.setOnLoadListener(new AutoReFreshListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				Log.e("info", "onLoad");
				loadData(1);
			}
		});
		
		// The first load runs only after comment_lv is assigned, with page still 1 and message
		// code 1.
		addData(1);
	}
	
	/**
	 * 0 restarts at page 1 and replaces the list; 1 moves to the next page and appends; other
	 * values are ignored.
	 */
	public void loadData(int type) {
		switch (type) {
		case 0:
			page = 1;//页数
			addData(REFRESH_DATA_FINISH);
			break;

		case 1:
			page += 1;//页数
			addData(LOAD_DATA_FINISH);
			break;
			
		default:
			break;
		}
	}
	
	private void addData(final int type) {
		
		// Shown for every request, the first load included. Both callbacks below call
		// HTTP.diddialog before doing anything else.
		HTTP.showdialog(this,null);
		
		String url;
		// Example: with no hotelID at page 1 the URL is
		// evaluate_list?page=1&typeID=<type>&chefID=<chefID> from the intent extras; with a
		// hotelID it is hotelEvaluate?page=1&ID=<hotelID>.
		if (hotelID == null) {
			url = Const.url.concat(Const.evaluate_list);
			url = url + "?page=" + page + "&typeID=" + getIntent().getStringExtra("type") + "&chefID=" + getIntent().getStringExtra("chefID");
		}else {
			url = Const.url.concat(Const.hotelEvaluate);
			url = url + "?page=" + page + "&ID=" + hotelID;
		}

		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				
				HTTP.diddialog();
				try {

					String str_body = new String(response, "UTF-8");
					System.out.println("厨师=====数据>>>>>>>"+str_body);
					
					// final so that the worker thread below can send it after its delay.
					final Message message = new Message();
					message.what = type;
					message.obj = str_body;

					// 首次加载立即显示，刷新和加载更多延迟一秒
					if (type == 1) {
						handler.sendMessage(message);
					} else {
						// The one-second sleep runs on its own thread, so the callback returns at
						// once. sendMessage from that thread still queues handleMessage on the
						// main thread. An interrupt during the sleep skips sendMessage, so that
						// reply never reaches handleMessage.
						new Thread() {

							@Override
							public void run() {
								try {
									Thread.sleep(1000);

									handler.sendMessage(message);

								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							};
						}.start();
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse,
					Throwable error) {
				HTTP.diddialog();
				// Status 0 is shown as a network connection error, any other code as a system
				// error.
				if (statusCode == 0) {

					Util.t(CommentActivity.this, "网络连接错误");

				} else {
					Util.t(CommentActivity.this, "系统错误");
				}
				// Steps page back so the failed page is requested again: a failed page 4 leaves
				// page at 3. Refresh already set page to 1, and the first load has no loading
				// state to end.
				if (type == LOAD_DATA_FINISH) {
					page--;
					comment_lv.onLoadMoreComplete();
				} else if (type == REFRESH_DATA_FINISH) {
					comment_lv.onRefreshComplete();
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.comment, menu);
		return true;
	}

	@Override
	public void onClick(View view) {
		// findview registers back_img with this listener; any other id falls through to default.
		switch (view.getId()) {
		case R.id.back_img:
			onBackPressed();
			break;

		default:
			break;
		}
	}

}
