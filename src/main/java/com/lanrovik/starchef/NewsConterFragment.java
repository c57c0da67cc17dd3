/*
 * Lists chefs in a pull-to-refresh list, filtered by three tabs for level, series and sort order.
 * addData builds a GET URL from page, level, series and order plus the city and coordinates read
 * through Util.getStrmessage. The Handler applies each reply by its what code: 1 builds a fresh
 * adapter, LOAD_DATA_FINISH appends and REFRESH_DATA_FINISH replaces. initViews starts the first
 * request before initListView looks up the list. Every later request comes either from a list
 * gesture through loadData or from a tab choice through onRefresh.
 */
package com.lanrovik.starchef;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.dordanor.starchef.R;

import com.lanrovik.starchef.adapter.NewsAdapter;
import com.lanrovik.starchef.bean.ChefBean;
import com.lanrovik.starchef.bean.DishSeriesBean;
import com.lanrovik.starchef.bean.FilterDataSource;
import com.lanrovik.starchef.uitls.Const;
import com.lanrovik.starchef.uitls.Util;
import com.lanrovik.starchef.view.ExpandTabView;
import com.lanrovik.starchef.view.LeftFilterView;
import com.lanrovik.starchef.view.MiddleSingleFilterView;
import com.lanrovik.starchef.view.RightFilterView;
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

public class NewsConterFragment extends BaseFragment {
	private final static String TAG = "FriendFragment";

	private ExpandTabView expandTabView;
	private NewsAdapter mAdapter;

	/**
	 * One-based page number. loadData and onRefresh set or step it before addData reads it, and a
	 * failed load-more steps it back.
	 */
	private int page = 1;

	private ArrayList<View> mViewArray = new ArrayList<View>();
	private LeftFilterView viewLeft;
	private MiddleSingleFilterView singleFilterView;
	private RightFilterView viewRight;
	private final static int REFRESH_DATA_FINISH = 11;
	private final static int LOAD_DATA_FINISH = 10;
	private Context mContext;
	private List<ChefBean> beans2 = new ArrayList<ChefBean>();
	private AutoReFreshListView mListView;
	/**
	 * Level filter, sent as the chosen option's index string; null leaves it out of the URL.
	 */
	private String level = null;
	/**
	 * Series filter, sent as the chosen option's label; null leaves it out.
	 */
	private String series = null;
	/**
	 * Starts as an empty string, so early requests carry an empty order parameter. The first sort
	 * option sets it to null, which drops the parameter.
	 */
	private String order = "";

	public static NewsConterFragment newInstance() {
		return new NewsConterFragment();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_news_conter, container,
				false);
		mContext = getActivity();

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
		initListView(view);
		initListener();
		System.out.println("经度" + Util.getStrmessage(Const.Latitude, mContext)
				+ ",纬度" + Util.getStrmessage(Const.Longitude, mContext));
	}

	/**
	 * Fires the type 1 request first, then builds the three panels. Their order in mViewArray
	 * gives the tab indexes onRefresh switches on: 0 level, 1 series, 2 sort. The series panel is
	 * filled from Const.dishSeriesBeans.
	 */
	private void initViews(View view) {
		expandTabView = (ExpandTabView) view.findViewById(R.id.expandtab_view);

		addData(1);
		List<DishSeriesBean> seriesBeans = Const.dishSeriesBeans;
		viewLeft = new LeftFilterView(mContext, null,
				FilterDataSource.createNewsLeftFilterItems());

		singleFilterView = new MiddleSingleFilterView(mContext, seriesBeans,
				FilterDataSource.createMallRightFilterItems());

		viewRight = new RightFilterView(mContext, null,
				FilterDataSource.createNewsRightFilterItems());

		mViewArray.add(viewLeft);
		mViewArray.add(singleFilterView);
		mViewArray.add(viewRight);
		ArrayList<String> mTextArray = new ArrayList<String>();
		mTextArray.add("类型");
		mTextArray.add("品牌");
		mTextArray.add("综合排序");
		expandTabView.setValue(mTextArray, mViewArray);
		// These setTitle calls replace the first two labels passed to setValue, so those tabs show
		// 等级 and 菜系 instead of 类型 and 品牌.
		expandTabView.setTitle("等级", 0);
		expandTabView.setTitle("菜系", 1);
		expandTabView.setTitle("综合排序", 2);
	}

	/**
	 * Only refresh and load-more are wired here; no item click listener is set.
	 */
	private void initListView(View view) {
		mListView = (AutoReFreshListView) view.findViewById(R.id.news_livsview);
		mListView
				.setOnRefreshListener(new AutoReFreshListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						Log.e("info", "onRefresh");
						loadData(0);
					}
				});

		mListView
				.setOnLoadListener(new AutoReFreshListView.OnLoadMoreListener() {

					@Override
					public void onLoadMore() {
						Log.e("info", "onLoad");
						loadData(1);
					}
				});
	}

	/**
	 * Builds the query from the current fields and issues an asynchronous GET, passing type
	 * through to the reply. Example: page 1, level 2, no series, order still "" and nothing stored
	 * for city or location gives ?page=1&level=2&order= after the ChefList path.
	 */
	private void addData(final int type) {
		com.lanrovik.starchef.uitls.HTTP.showdialog(mContext, null);
		String url = Const.url.concat(Const.ChefList);
		url += "?page=" + page;
		if (level != null) {
			url += "&level=" + level;
		}
		if (series != null) {
			url += "&series=" + series;
		}
		// City, latitude and longitude are appended only when their stored value is not the empty
		// string.
		if (!Util.getStrmessage(Const.CITY, mContext).equals("")) {
			url += "&city=" + Util.getStrmessage(Const.CITY, mContext);
		}
		if (order != null) {
			url += "&order=" + order;
		}
		if (!Util.getStrmessage(Const.Latitude, mContext).equals("")) {
			url += "&latitude=" + Util.getStrmessage(Const.Latitude, mContext);
		}
		if (!Util.getStrmessage(Const.Longitude, mContext).equals("")) {
			url += "&longitude="
					+ Util.getStrmessage(Const.Longitude, mContext);
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] response) {
				com.lanrovik.starchef.uitls.HTTP.diddialog();
				try {
					String result = new String(response, "UTF-8");
					System.out.println("厨师=====数据>>>>>>>" + result);
					final Message message = new Message();
					message.what = type;
					message.obj = result;

					// Type 1 replies reach the Handler immediately. Refresh and load-more replies
					// are sent from a new thread after a one-second sleep.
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
							}
						}.start();
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] errorResponse, Throwable e) {
				com.lanrovik.starchef.uitls.HTTP.diddialog();
				// A status of 0 means no HTTP response arrived. Other codes are reported as a
				// system error.
				if (statusCode == 0) {
					Util.t(mContext, "网络连接错误");
				} else {
					Util.t(mContext, "系统错误");
				}
				// Stepping page back lets the next load-more retry the same page. Failed type 1
				// requests only show the toast.
				if (type == LOAD_DATA_FINISH) {
					page--;
					mListView.onLoadMoreComplete();
				} else if (type == REFRESH_DATA_FINISH) {
					mListView.onRefreshComplete();
				}
			}

		});
	}

	/**
	 * Handles each reply by resetting beans2, then parsing the body. When "info" is missing or
	 * JSON null, isNull sends it to the no-data toast, leaving beans2 empty. A JSONException also
	 * leaves it empty, so a type 1 reply then installs an empty adapter.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			beans2 = new ArrayList<ChefBean>();
			try {
				String s = (String) msg.obj;
				if (s != null) {
					JSONObject jo1 = new JSONObject(msg.obj.toString());
					// beans2 starts empty for each reply and is filled only when "result" is
					// "success" and "info" parses as a ChefBean list.
					if ("success".equals(jo1.getString("result"))) {
						if (!jo1.isNull("info")) {
							Gson gson = new Gson();
							beans2 = gson.fromJson(jo1.getString("info"),
									new TypeToken<List<ChefBean>>() {
									}.getType());
						} else {
							Toast.makeText(mContext, "暂无数据", Toast.LENGTH_LONG)
									.show();
						}
					} else {
						Toast.makeText(mContext, "暂无数据", Toast.LENGTH_LONG)
								.show();
					}
				} else {
					Toast.makeText(mContext, "系统错误", Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Load-more and refresh change the adapter only once a type 1 reply has created it,
			// but they always complete the list indicator.
			switch (msg.what) {
			case 1:
				mAdapter = new NewsAdapter(mContext, beans2);
				mListView.setAdapter(mAdapter);
				break;

			case LOAD_DATA_FINISH:
				if (mAdapter != null) {
					mAdapter.lists.addAll(beans2);
					mAdapter.notifyDataSetChanged();
				}
				mListView.onLoadMoreComplete();
				break;

			case REFRESH_DATA_FINISH:
				if (mAdapter != null) {
					mAdapter.lists = beans2;
					mAdapter.notifyDataSetChanged();
				}
				mListView.onRefreshComplete();
				break;
			}
		}
	};

	/**
	 * 0 resets to page 1 and refreshes, 1 advances one page and appends, and other values are
	 * ignored. Example: after page 1, a load-more requests page 2.
	 */
	public void loadData(int what) {
		switch (what) {
		// 刷新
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

	/**
	 * All three panels route a choice to onRefresh with the panel itself, so getPositon can find
	 * its tab.
	 */
	private void initListener() {
		viewLeft.setOnSelectListener(new LeftFilterView.OnSelectListener() {

			@Override
			public void getValue(String distance, String showText,
					String position) {
				onRefresh(viewLeft, showText, position);
			}
		});

		singleFilterView
				.setOnSelectListener(new MiddleSingleFilterView.OnSelectListener() {

					@Override
					public void getValue(String distance, String showText,
							String position) {
						onRefresh(singleFilterView, showText, position);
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

	/**
	 * Closes the open panel, puts the chosen text on the matching tab, and reruns the query from
	 * page 1 as type 1, which rebuilds the adapter. An option index of "0" clears that tab's
	 * filter.
	 */
	private void onRefresh(View view, String showText, String position) {
		expandTabView.onPressBack();
		int positon = getPositon(view);
		if (positon >= 0) {
			expandTabView.setTitle(showText, positon);
			switch (positon) {
			case 0:
				Log.i("ss", level + "");
				// Unlike series, level takes the index string, so choosing option 2 sends level=2.
				level = position.equals("0") ? null : position;
				// 默认第一页
				page = 1;
				addData(1);

				break;
			case 1:

				// The label text is what gets sent as series.
				series = position.equals("0") ? null : showText;
				// 默认第一页
				page = 1;
				addData(1);
				break;
			case 2:

				// Index 1 adds a score order with a desc pair, index 2 a count order with a desc
				// pair, and index 3 distance. Other indexes keep the previous order.
				if (position.equals("0")) {
					order = null;
				} else if (position.equals("1")) {
					order = "score&desc=desc";
				} else if (position.equals("2")) {
					order = "count&desc=desc";
				} else if (position.equals("3")) {
					order = "distance";
				}

				// 默认第一页
				page = 1;
				addData(1);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Identity search of mViewArray. It returns -1 for a view that is not one of the panels, and
	 * onRefresh then ignores the choice.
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
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Reports TAG as this fragment's name.
	 */
	@Override
	public String getFragmentName() {
		return TAG;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
