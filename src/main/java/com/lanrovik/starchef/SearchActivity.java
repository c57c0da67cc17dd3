/*
 * Runs a category search screen. The user picks one of four categories (chef, hotel, set meal or
 * takeout) in a full-screen popup, types a keyword and taps search. addData builds a GET URL from
 * the category, page, stored city and keyword and fetches it asynchronously. The response body
 * goes as a Message to handler, which parses the "info" array with Gson and creates, appends to or
 * replaces the category's adapter list. The message code decides which of these happens: 1 for a
 * new search, LOAD_DATA_FINISH for the next page, REFRESH_DATA_FINISH for pull-to-refresh. The
 * shared fields page, Choice and the four adapters carry state between these calls.
 */
package com.lanrovik.starchef;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dordanor.starchef.R;

import com.lanrovik.starchef.adapter.MallAdapter;
import com.lanrovik.starchef.adapter.NewsAdapter;
import com.lanrovik.starchef.adapter.RecruitAdapter;
import com.lanrovik.starchef.adapter.SetMealAdapter;
import com.lanrovik.starchef.bean.ChefBean;
import com.lanrovik.starchef.bean.HotelBean;
import com.lanrovik.starchef.bean.SetMealBean;
import com.lanrovik.starchef.bean.TakeoutBean;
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
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends SmartActivity implements View.OnClickListener {

	AQuery aq = new AQuery(this);

	private View view;
	private PopupWindow pop;
	private RelativeLayout pop_rl_quxiao;
	private TextView title_tv1, pop_chushi, pop_jiudian, pop_taocan, pop_waimai;
	private EditText title_tv2;
	private AutoReFreshListView search_livsview;

	/**
	 * One-based page number sent as "?page=". A new search and a refresh reset it to 1, a
	 * load-more increments it, and a failed load-more decrements it again.
	 */
	private int page=1;
	/**
	 * Selected category, one of the four type constants below; it starts as the chef category.
	 * addData reads it to pick the endpoint and handler reads it to pick the bean type and
	 * adapter.
	 */
	private int Choice = 1;
	private static final int chushiType = 1;
	private static final int jiudianType = 2;
	private static final int taocanType = 3;
	private static final int waimaiType = 4;
	
	/**
	 * Each list is replaced by every parsed response for its category. An adapter built from one
	 * keeps that list as its own "lists".
	 */
	private List<ChefBean> chefBeans = new ArrayList<ChefBean>();
	private List<HotelBean> hotelBeans = new ArrayList<HotelBean>();
	private List<SetMealBean> setMealBeans = new ArrayList<SetMealBean>();
	private List<TakeoutBean> takeoutBeans = new ArrayList<TakeoutBean>();
	
	private NewsAdapter newsAdapter;
	private RecruitAdapter recruitAdapter;
	private SetMealAdapter setMealAdapter;
	private MallAdapter mallAdapter;

	/**
	 * Message codes passed through addData to handler. They differ from 1, which handler treats as
	 * a fresh search.
	 */
	private static final int LOAD_DATA_FINISH = 10;
	private static final int REFRESH_DATA_FINISH = 11;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		findview();
		initListView();
	}

	/**
	 * Shows the title-bar buttons and routes their clicks to onClick. It also builds the category
	 * popup, so pop exists before title_tv1 can be clicked.
	 */
	private void findview() {
		aq.id(R.id.back_img).visible();
		aq.id(R.id.back_img).clicked(this);
		aq.id(R.id.right_tv).visible();
		aq.id(R.id.right_tv).text("搜索");
		aq.id(R.id.right_tv).clicked(this);
		aq.id(R.id.right_search).visible();
		aq.id(R.id.right_search).clicked(this);
		aq.id(R.id.title_rl_search2).visible();
		aq.id(R.id.title_tv1).clicked(this);
		title_tv2 = (EditText) findViewById(R.id.title_tv2);
		title_tv1 = (TextView) findViewById(R.id.title_tv1);
		search_livsview = (AutoReFreshListView) findViewById(R.id.search_livsview);
		
		initPopupWindow();
	}
	
	/**
	 * Pull-to-refresh maps to loadData(0) and scrolling to the end maps to loadData(1). Item
	 * clicks are only logged. Nothing is fetched until a search button is tapped.
	 */
	private void initListView() {
		search_livsview = (AutoReFreshListView) findViewById(R.id.search_livsview);
		//设置监听器
		search_livsview.setOnRefreshListener(new AutoReFreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				Log.e("info", "onRefresh");
				loadData(0);
			}
		});
		search_livsview.setOnLoadListener(new AutoReFreshListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				Log.e("info", "onLoad");
				loadData(1);
			}
		});
		
		search_livsview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Log.e("info", "click position:" + position);
			}
		});
	}
	
	/**
	 * Type 0 refreshes from page 1 and type 1 fetches the next page. Any other value does nothing.
	 */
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
		}
	}

	/**
	 * type is the message code that handler later switches on. The progress dialog shown here is
	 * closed in both network callbacks.
	 */
	private void addData(final int type) {
		HTTP.showdialog(SearchActivity.this, null);
		String url = null;
		switch (Choice) {
		case chushiType:
			url = Const.url.concat(Const.ChefList);
			break;
		case jiudianType:
			url = Const.url.concat(Const.HotelList);
			break;
		case taocanType:
			url = Const.url.concat(Const.SetMeal);
			break;
		case waimaiType:
			url = Const.url.concat(Const.Takeout);
			break;
		}
		// For example, page 2 in a city "X" with keyword "a b" gives
		// base+endpoint+"?page=2&city=X&keyword=a+b".
		url += "?page="+page;
		// The city parameter is added only when a non-empty city is stored under Const.CITY.
		if (!Util.getStrmessage(Const.CITY, SearchActivity.this).equals("")) {
			url += "&city=" + Util.getStrmessage(Const.CITY, SearchActivity.this);
		}
		String keyword =aq.id(R.id.title_tv2).getText().toString();
		if (!keyword.equals("")&&keyword!=null) {
			try {
				// The keyword is URL-encoded as UTF-8, so spaces and non-ASCII text survive in the
				// query string.
				url += "&keyword=" + URLEncoder.encode(aq.id(R.id.title_tv2).getText().toString(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url,new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode,
									Header[] headers, byte[] response) {
								HTTP.diddialog();
								try {
									 String result = new String(response, "UTF-8");
									Message message = new Message();
									message.what = type;
									message.obj = result;
									// A fresh search (1) is delivered at once. A load-more or
									// refresh is posted after a 1000 ms sleep on a background
									// thread. handler still processes both on the thread that
									// created it.
									if (type == 1) {
										handler.sendMessage(message);
									} else {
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
							public void onFailure(int statusCode,
									Header[] headers, byte[] errorResponse, Throwable e) {
								HTTP.diddialog();
								// A status of 0 means no HTTP response arrived, so a connection
								// error is shown instead of a system error.
								if (statusCode == 0) {
									Util.t(SearchActivity.this, "网络连接错误");
								} else {
									Util.t(SearchActivity.this, "系统错误");
								}
								// Undoes loadData's increment so the next load-more asks for the
								// same page again. For example, page 2 goes to 3, the request
								// fails, and page drops back to 2.
								if (type == LOAD_DATA_FINISH) {
									page--;
									search_livsview.onLoadMoreComplete();
								} else if (type == REFRESH_DATA_FINISH) {
									search_livsview.onRefreshComplete();
								}
							}
						}
				);
	}

	/**
	 * Created in a field initializer while the activity is constructed on the main thread, so
	 * handleMessage runs there and may touch views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				String body = (String) msg.obj;
				if(body!=null){
					JSONObject jsonObject = new JSONObject(msg.obj.toString());
					// Data is used only when "result" equals "success" and "info" exists and is
					// not JSON null. "info" is expected to be a JSON array of the current
					// category's beans.
					if ("success".equals(jsonObject.getString("result"))&&!jsonObject.isNull("info")) {
						Gson gson = new Gson();
						switch (Choice) {
						case chushiType:
							chefBeans = gson.fromJson(jsonObject.getString("info"), new TypeToken<List<ChefBean>>() {}.getType());
							switch (msg.what) {
							// Load-more appends to the current adapter. If no search has created
							// this category's adapter yet, the page is dropped, but the footer is
							// still completed.
							case LOAD_DATA_FINISH:
								if (newsAdapter != null) {
									newsAdapter.lists.addAll(chefBeans);
									newsAdapter.notifyDataSetChanged();
								} 
								search_livsview.onLoadMoreComplete();
								break;
							case REFRESH_DATA_FINISH:
								if (newsAdapter != null) {
									// A refresh swaps in the newly parsed list as the adapter's
									// list instead of copying into it.
									newsAdapter.lists = chefBeans;
									newsAdapter.notifyDataSetChanged();
								} 
								search_livsview.onRefreshComplete();
								break;
							// A fresh search always builds a new adapter and installs it. This
							// replaces whatever adapter, possibly for another category, the list
							// showed before.
							case 1:
								newsAdapter = new NewsAdapter(SearchActivity.this, chefBeans);
								search_livsview.setAdapter(newsAdapter);
								break;
							}
							break;
						// The hotel, set meal and takeout branches repeat the chef branch's
						// three-way handling with their own bean type and adapter.
						case jiudianType:
							hotelBeans = gson.fromJson(jsonObject.getString("info"), new TypeToken<List<HotelBean>>() {}.getType());
							switch (msg.what) {
							case LOAD_DATA_FINISH:
								if (recruitAdapter != null) {
									recruitAdapter.lists.addAll(hotelBeans);
									recruitAdapter.notifyDataSetChanged();
								} 
								search_livsview.onLoadMoreComplete();
								break;
							case REFRESH_DATA_FINISH:
								if (recruitAdapter != null) {
									recruitAdapter.lists = hotelBeans;
									recruitAdapter.notifyDataSetChanged();
								} 
								search_livsview.onRefreshComplete();
								break;
							case 1:
								recruitAdapter = new RecruitAdapter(SearchActivity.this, hotelBeans);
								search_livsview.setAdapter(recruitAdapter);
								break;
							}
							break;
						case taocanType:
							setMealBeans = gson.fromJson(jsonObject.getString("info"), new TypeToken<List<SetMealBean>>() {}.getType());
							switch (msg.what) {
							case LOAD_DATA_FINISH:
								if (setMealAdapter != null) {
									setMealAdapter.lists.addAll(setMealBeans);
									setMealAdapter.notifyDataSetChanged();
								} 
								search_livsview.onLoadMoreComplete();
								break;
							case REFRESH_DATA_FINISH:
								if (setMealAdapter != null) {
									setMealAdapter.lists = setMealBeans;
									setMealAdapter.notifyDataSetChanged();
								} 
								search_livsview.onRefreshComplete();
								break;
							case 1:
								setMealAdapter = new SetMealAdapter(SearchActivity.this, setMealBeans);
								search_livsview.setAdapter(setMealAdapter);
								break;
							}
							break;
						case waimaiType:
							takeoutBeans = gson.fromJson(jsonObject.getString("info"), new TypeToken<List<TakeoutBean>>() {}.getType());
							switch (msg.what) {
							case LOAD_DATA_FINISH:
								if (mallAdapter != null) {
									mallAdapter.lists.addAll(takeoutBeans);
									mallAdapter.notifyDataSetChanged();
								} 
								search_livsview.onLoadMoreComplete();
								break;
							case REFRESH_DATA_FINISH:
								if (mallAdapter != null) {
									mallAdapter.lists = takeoutBeans;
									mallAdapter.notifyDataSetChanged();
								} 
								search_livsview.onRefreshComplete();
								break;
							case 1:
								mallAdapter = new MallAdapter(SearchActivity.this, takeoutBeans);
								search_livsview.setAdapter(mallAdapter);
								break;
							}
							break;
						}
					} else {
						// Shown when "result" is anything other than "success", or "info" is missing or null.
						Toast.makeText(SearchActivity.this, "暂无数据", Toast.LENGTH_LONG).show();
						// Ends the matching refresh or load-more indicator so the list can trigger
						// again. A fresh search (1) has no indicator to end.
						if (msg.what == LOAD_DATA_FINISH) {
							search_livsview.onLoadMoreComplete();
						} else if (msg.what == REFRESH_DATA_FINISH) {
							search_livsview.onRefreshComplete();
						}
					}
				} else {
					Toast.makeText(SearchActivity.this, "系统错误", Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		};
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.search, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		// Both search controls start a new search: page 1, message code 1, so handler builds a new
		// adapter.
		switch (v.getId()) {
		case R.id.back_img:
			onBackPressed();
			break;
		case R.id.right_tv:
			page = 1;
			addData(1);
			break;
		case R.id.right_search:
			page = 1;
			addData(1);
			break;
		case R.id.title_tv1:
			// pop is created in initPopupWindow, called from findview in onCreate, so it is never
			// null here.
			pop.showAtLocation(title_tv1, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,0);
			break;
		}
	}

	/**
	 * Builds the category chooser. Picking an entry only sets the title text and Choice and closes
	 * the popup; it does not start a search.
	 */
	private void initPopupWindow() {
		view = getLayoutInflater().inflate(R.layout.pop_type, null);

		pop = new PopupWindow(view, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setWidth(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setHeight(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setFocusable(true);
		pop.setOutsideTouchable(false);
		pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_transparent));
		// Replaces the drawable set on the line above, so the popup's background is this empty
		// BitmapDrawable.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		pop_chushi = (TextView) view.findViewById(R.id.pop_chushi);
		pop_jiudian = (TextView) view.findViewById(R.id.pop_jiudian);
		pop_taocan = (TextView) view.findViewById(R.id.pop_taocan);
		pop_waimai = (TextView) view.findViewById(R.id.pop_waimai);
		pop_rl_quxiao = (RelativeLayout) view.findViewById(R.id.pop_rl_quxiao);
		
		pop_chushi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				title_tv1.setText("厨师");
				Choice = chushiType;
				pop.dismiss();
			}
		});
		pop_jiudian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				title_tv1.setText("酒店");
				Choice = jiudianType;
				pop.dismiss();
			}
		});
		pop_taocan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				title_tv1.setText("套餐");
				Choice = taocanType;
				pop.dismiss();
			}
		});
		pop_waimai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				title_tv1.setText("外卖");
				Choice = waimaiType;
				pop.dismiss();
			}
		});
		pop_rl_quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// On each finger-down, the soft keyboard is hidden if an EditText has focus and the touch
		// lands outside it. The event is then dispatched normally.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
			View v = getCurrentFocus();

			if (isShouldHideInput(v, ev)) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}

		// All other actions go to the window first and fall back to onTouchEvent, the same order
		// as Activity's default dispatch.
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * Returns true only when v is an EditText and the touch is outside its on-screen box. Edges
	 * count as outside because the comparisons are strict. For example, with the box at (100,50)
	 * of size 200x40, a touch at (150,70) returns false and a touch at (100,70) returns true.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {

		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };

			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();

			if (event.getX() > left && event.getX() < right&& event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}

		return false;
	}
}
