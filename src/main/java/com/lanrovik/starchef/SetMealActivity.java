/*
 * Shows a paged list of set meals fetched over HTTP, with two filter tabs above it. addData builds
 * a GET query from the page number, the meal type, the series and sort filters, and the stored
 * city and coordinates, then hands the response text to the handler. The handler reads the
 * message's what value: 1 replaces the adapter, LOAD_DATA_FINISH appends a page and
 * REFRESH_DATA_FINISH swaps in fresh data. The pull-to-refresh and load-more callbacks go through
 * loadData, and filter picks go through onRefresh, which resets page to 1 and reloads. An
 * OrderTpyeBean event with type 1, received while the activity is registered on EventBus, closes
 * it.
 */
package com.lanrovik.starchef;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.dordanor.starchef.R;

import com.lanrovik.starchef.adapter.SetMealAdapter;
import com.lanrovik.starchef.bean.FilterDataSource;
import com.lanrovik.starchef.bean.OrderTpyeBean;
import com.lanrovik.starchef.bean.SetMealBean;
import com.lanrovik.starchef.uitls.Const;
import com.lanrovik.starchef.uitls.HTTP;
import com.lanrovik.starchef.uitls.Util;
import com.lanrovik.starchef.view.ExpandTabView;
import com.lanrovik.starchef.view.LeftFilterView;
import com.lanrovik.starchef.view.RightFilterView;
import com.tandong.sa.aq.AQuery;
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

/**
 * 套餐
 * 
 */
public class SetMealActivity extends Activity implements View.OnClickListener {

	AQuery aq = new AQuery(this);

	private AutoReFreshListView mall_livsview;
	/**
	 * One-based page number sent in the query. loadData(1) raises it before the request, refresh
	 * and filter changes set it back to 1, and a failed load-more lowers it again.
	 */
	private int page = 1;

	private LeftFilterView viewLeft;
	private RightFilterView viewRight;

	private ArrayList<View> mViewArray = new ArrayList<View>();
	/**
	 * Null leaves the series parameter out of the query; the left filter sets it to the picked
	 * text, or back to null when the picked value is "0".
	 */
	private String series = null;
	private String hotelID = null;

	private List<SetMealBean> lists = new ArrayList<SetMealBean>();
	private ExpandTabView expandTabView;
	private SetMealAdapter setMealAdapter;
	private static final int LOAD_DATA_FINISH = 10;
	private static final int REFRESH_DATA_FINISH = 11;
	/**
	 * An empty string still appends "&order=" with no value, while null leaves the parameter out.
	 */
	private String order = "";

	/**
	 * Read from the intent's "type" extra and always sent as suitType.
	 */
	private String set_meal_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_meal);
		hotelID = getIntent().getStringExtra("hotelID");
		EventBus.getDefault().register(this);
		// findview must run before initListView, because the first addData call reads
		// set_meal_type, which findview sets.
		findview();
		initViews();
		initListView();

		initListener();
	}

	/**
	 * EventBus delivers this on the main thread; only type 1 closes the activity.
	 */
	public void onEventMainThread(OrderTpyeBean tpyeBean) {
		if (tpyeBean.getType() == 1) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate so the bus holds no reference to a destroyed
		// activity.
		EventBus.getDefault().unregister(this);
	}

	private void findview() {
		aq.id(R.id.back_img).visible();
		aq.id(R.id.back_img).clicked(this);
		aq.id(R.id.title_tv).text(getIntent().getStringExtra("name"));

		set_meal_type = getIntent().getStringExtra("type");
	}

	private void initViews() {

		expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);

		viewLeft = new LeftFilterView(this, Const.dishSeriesBeans,
				FilterDataSource.createMallRightFilterItems());
		viewRight = new RightFilterView(this, null,
				FilterDataSource.createMallRightFilterItems());
		// The order of adding sets each tab's index: getPositon returns it, and onRefresh reads 0
		// as the series filter and 1 as the sort order.
		mViewArray.add(viewLeft);
		mViewArray.add(viewRight);

		ArrayList<String> mTextArray = new ArrayList<String>();
		mTextArray.add("全部");
		mTextArray.add("综合排序");

		expandTabView.setValue(mTextArray, mViewArray);
		expandTabView.setTitle("全部", 0);
		expandTabView.setTitle("综合排序", 1);
	}

	private void initListView() {
		// The request is asynchronous, so mall_livsview is assigned below before the handler sets
		// its adapter.
		addData(1);
		mall_livsview = (AutoReFreshListView) findViewById(R.id.mall_livsview);
		mall_livsview
				.setOnRefreshListener(new AutoReFreshListView.OnRefreshListener() { // 刷新
							@Override
							public void onRefresh() {
								Log.e("info", "onRefresh");
								loadData(0);
							}
						});
		mall_livsview
				.setOnLoadListener(new AutoReFreshListView.OnLoadMoreListener() {
					// 加载
					@Override
					public void onLoadMore() {
						Log.e("info", "onLoad");
						loadData(1);
					}

				});

		mall_livsview.setOnItemClickListener(new AdapterView.OnItemClickListener() { // 点击
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Log.e("info", "click position:" + position);
					}
				});
	}

	/*
	 * 加载数据
	 */
	private void addData(final int type) {
		// The progress dialog is dismissed by HTTP.diddialog in both the success and failure
		// callbacks.
		HTTP.showdialog(this, null);
		String url = Const.url.concat(Const.SetMeal);
		url = url + "?page=" + page + "&suitType=" + set_meal_type;
		if (series != null) {
			url = url + "&series=" + series;
		}
		if (hotelID != null) {
			url = url + "&hotelID=" + hotelID;
		}
		// Each optional parameter is appended only when its stored value is not an empty string.
		if (!Util.getStrmessage(Const.CITY, this).equals("")) {// 城市
			url = url + "&city=" + Util.getStrmessage(Const.CITY, this);// 城市
		}
		if (order != null) {
			url = url + "&order=" + order;
		}

		if (!Util.getStrmessage(Const.Latitude, this).equals("")) {// 纬度
			url = url + "&latitude=" + Util.getStrmessage(Const.Latitude, this);
		}

		if (!Util.getStrmessage(Const.Longitude, this).equals("")) {// 经度
			url = url + "&longitude=" + Util.getStrmessage(Const.Longitude, this);
		}

		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] response) {
				HTTP.diddialog();
				try {
					String str = new String(response, "UTF-8");
					final Message message = new Message();
					// The caller's type becomes message.what, so the handler knows whether to
					// replace, append or refresh the list.
					message.what = type;
					message.obj = str;
					// Initial and filter loads are delivered at once; load-more and refresh are
					// posted after a 1000 ms sleep on a separate thread, and the handler still
					// processes them on the main thread.
					if (type == 1) {
						handler.sendMessage(message);
					} else {
						new Thread() {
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
			public void onFailure(int statusCode, Header[] headers,
					byte[] errorResponse, Throwable e) {
				HTTP.diddialog();
				if (statusCode == 0) {
					Util.t(SetMealActivity.this, "网络连接错误");
				} else {
					Util.t(SetMealActivity.this, "系统错误");
				}
				// A failed first or filter load (type 1) leaves the list as it is. A failed
				// load-more rolls page back, so when page 3 fails it drops to 2 and the next
				// load-more asks for 3 again.
				if (type == LOAD_DATA_FINISH) {
					page--;
					mall_livsview.onLoadMoreComplete();
				} else if (type == REFRESH_DATA_FINISH) {
					mall_livsview.onRefreshComplete();
				}
			}
		});
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Reset on every message, so a failed or empty response gives an empty list rather
			// than the previous page.
			lists = new ArrayList<SetMealBean>();
			try {
				String strData = (String) msg.obj;
				if (strData != null) {
					JSONObject jb = new JSONObject(msg.obj.toString());
					// lists starts empty and is filled only on a "success" result; otherwise the
					// switch below applies the empty list.
					String result = jb.getString("result");
					if ("success".equals(result)
							&& jb.getString("info") != null) {
						Gson gson = new Gson();
						lists = gson.fromJson(jb.getString("info"),
								new TypeToken<List<SetMealBean>>() {
								}.getType());
					} else {
						Toast.makeText(SetMealActivity.this, "暂无数据", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(SetMealActivity.this, "系统错误", Toast.LENGTH_LONG).show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			switch (msg.what) {
			case 1:
				// Type 1 discards the old adapter, so a filter change shows only the new first
				// page.
				setMealAdapter = new SetMealAdapter(SetMealActivity.this, lists);
				mall_livsview.setAdapter(setMealAdapter);
				break;
			case LOAD_DATA_FINISH:// 加载数据
				if (setMealAdapter != null) {
					// Appends to the adapter's own lists field, keeping earlier pages; refresh
					// below replaces the whole reference instead.
					setMealAdapter.lists.addAll(lists);
					setMealAdapter.notifyDataSetChanged();
				}
				mall_livsview.onLoadMoreComplete();
				break;
			case REFRESH_DATA_FINISH: // 刷新数据
				if (setMealAdapter != null) {
					setMealAdapter.lists = lists;
					setMealAdapter.notifyDataSetChanged();
				}
				mall_livsview.onRefreshComplete();
				break;
			}
		}
	};

	/**
	 * 获取数据
	 * 
	 * @param id
	 *            1 加载更多<br>
	 *            0 刷新
	 */
	public void loadData(int id) {
		// Any id other than 0 or 1 does nothing.
		switch (id) {
		case 1:// 加载
			page++;
			addData(LOAD_DATA_FINISH);
			break;
		case 0:// 刷新
			page = 1;
			addData(REFRESH_DATA_FINISH);
			break;
		default:
			break;
		}
	}

	private void initListener() {
		viewLeft.setOnSelectListener(new LeftFilterView.OnSelectListener() {
			@Override
			public void getValue(String distance, String showText,
					String position) {
				onRefresh(viewLeft, showText, position);
			}
		});

		viewRight.setOnSelectListener(new RightFilterView.OnSelectListener() {

			@Override
			public void getValue(String distance, String showText,
					String position) {
				onRefresh(viewRight, showText, position);
			}
		});

	}

	private void onRefresh(View view, String showText, String value) {
		// Collapses the open filter panel before the title is updated and the list reloads.
		expandTabView.onPressBack();
		int position = getPositon(view);
		if (position >= 0) {
			expandTabView.setTitle(showText, position);
			switch (position) {
			case 0:
				// Value "0" is the "all" entry, so the series parameter is dropped; any other pick
				// sends its display text as the series.
				series = (value.equals("0") ? null : showText);
				page = 1;
				addData(1);
				break;
			case 1:
				if (value.equals("0")) {
					order = null;
				} else if (value.equals("1")) {
					// This string carries an extra parameter, so the URL ends in
					// "&order=score&desc=desc".
					order = "score&desc=desc";
				} else if (value.equals("2")) {
					order = "price";
				} else if (value.equals("3")) {
					order = "distance";
				}
				page = 1;
				addData(1);
				break;
			}
		}
	}

	/**
	 * Matches by reference against mViewArray and returns -1 for a view that is not a tab, which
	 * makes onRefresh do nothing.
	 */
	private int getPositon(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.set_meal, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back image is the only view that registers this activity as its click listener.
		case R.id.back_img:
			onBackPressed();
			break;
		}
	}
}
