/*
 * Shows a paged hotel list under a three-tab filter bar and reloads it from the server when a
 * filter, pull-to-refresh or load-more fires. onViewCreated builds the filter views, starts the
 * first request and wires the listeners. Every load goes through addData, which builds a query
 * from page, star, series, order and the saved city and coordinates, then hands the response text
 * to handler as a Message. The Message's what code tells handler whether to create a new adapter
 * (1), append a page (LOAD_DATA_FINISH) or replace the list (REFRESH_DATA_FINISH).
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
import android.widget.AdapterView;
import android.widget.Toast;

import cn.dordanor.starchef.R;

import com.lanrovik.starchef.adapter.RecruitAdapter;
import com.lanrovik.starchef.bean.FilterDataSource;
import com.lanrovik.starchef.bean.HotelBean;
import com.lanrovik.starchef.bean.LookBean;
import com.lanrovik.starchef.uitls.Const;
import com.lanrovik.starchef.uitls.HTTP;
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

public class RecruitFragment extends BaseFragment {

	/**
	 * Returned by getFragmentName as this fragment's name.
	 */
	private static final String TAG = "FriendFragment";

	private Context mContext;

	private ExpandTabView expandTabView;

	private LeftFilterView viewLeft;

	private MiddleSingleFilterView singleFilterView;

	private RightFilterView viewRight;

	/**
	 * The add order in initViews sets each filter view's tab index, and getPositon maps a view
	 * back to that index for onRefresh's switch.
	 */
	private ArrayList<View> mViewArray = new ArrayList<View>();

	private AutoReFreshListView recruit_livsview;

	/**
	 * Used as Message.what codes next to the literal 1 for a first page, so both must stay
	 * different from 1 and from each other.
	 */
	private static final int LOAD_DATA_FINISH = 10;// 加载更多数据完毕
	private static final int REFRESH_DATA_FINISH = 11;// 刷新完成
	/**
	 * 1-based page number; loadData(1) increments it before the request, and a failed load-more
	 * decrements it again.
	 */
	private int page = 1;
	/**
	 * Not read anywhere in this class.
	 */
	private List<LookBean> beans = new ArrayList<LookBean>();
	/**
	 * Holds the page parsed by the most recent message; handler replaces it with a new list on
	 * every message.
	 */
	private List<HotelBean> lists = new ArrayList<HotelBean>();

	/**
	 * A null filter is left out of the query; onRefresh sets these from the tab selections.
	 */
	private String star = null;
	private String series = null;
	private String order = null;

	public static RecruitFragment newInstance() {
		return new RecruitFragment();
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
		View view = inflater.inflate(R.layout.fragment_recruit, container,
				false);
		// The filter views and addData use mContext, so it must be set before onViewCreated runs
		// initViews.
		mContext = getActivity();
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initViews must run before initListener, because the listeners attach to the filter views
		// it creates.
		initViews(view);
		initListView(view);
		initListener();
	}

	private void initViews(View view) {
		expandTabView = (ExpandTabView) view.findViewById(R.id.expandtab_view);
		viewLeft = new LeftFilterView(mContext, null,
				FilterDataSource.createRecruitLeftFilterItems());
		singleFilterView = new MiddleSingleFilterView(mContext,
				Const.dishSeriesBeans,
				FilterDataSource.createMallRightFilterItems());
		viewRight = new RightFilterView(mContext, null,
				FilterDataSource.createRecruitRightFilterItems());
		// Left is tab 0, middle is tab 1, right is tab 2.
		mViewArray.add(viewLeft);
		mViewArray.add(singleFilterView);
		mViewArray.add(viewRight);
		ArrayList<String> mTextArray = new ArrayList<String>();
		mTextArray.add("类型");
		mTextArray.add("品牌");
		mTextArray.add("综合排序");
		expandTabView.setValue(mTextArray, mViewArray);
		expandTabView.setTitle("等级", 0);
		expandTabView.setTitle("菜系", 1);
		expandTabView.setTitle("综合排序", 2);
	}

	private void initListView(View view) {
		recruit_livsview = (AutoReFreshListView) view
				.findViewById(R.id.recruit_livsview);

		// Type 1 makes handler build a fresh adapter for page 1.
		addData(1);

		recruit_livsview.setOnRefreshListener(new AutoReFreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				Log.e("info", "onRefresh");
				loadData(0);
			}
		});

		recruit_livsview.setOnLoadListener(new AutoReFreshListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				Log.e("info", "onLoad");
				loadData(1);
			}
		});

		recruit_livsview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(android.widget.AdapterView<?> parent,
					View view, int position, long id) {
				Log.e("info", "click position:" + position);
			}
		});

	}

	/**
	 * Null until the first type-1 message arrives, so append and replace skip the adapter update
	 * until then.
	 */
	private RecruitAdapter mAdapter;

	/**
	 * type is passed through as the Message.what code, so it also decides the display delay and
	 * how handler applies the result.
	 */
	private void addData(final int type) {
		HTTP.showdialog(mContext, null);
		String url = Const.url.concat(Const.HotelList);
		// For example, with page 2, star "5" and order "distance", the query becomes
		// ?page=2&star=5&order=distance, plus city, latitude and longitude when those saved values
		// are non-empty.
		url += "?page=" + page;
		if (star != null) {
			url += "&star=" + star;
		}
		if(series != null){
			url += "&series=" + series;
		}
		if(!Util.getStrmessage(Const.CITY, mContext).equals("")){
			url += "&city=" + Util.getStrmessage(Const.CITY, mContext);
		}
		if(order != null){
			url += "&order=" + order;
		}
		if(!Util.getStrmessage(Const.Latitude, mContext).equals("")){
			url += "&latitude=" + Util.getStrmessage(Const.Latitude, mContext);
		}
		if(!Util.getStrmessage(Const.Longitude, mContext).equals("")){
			url += "&longitude=" + Util.getStrmessage(Const.Longitude, mContext);
		}

		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
				HTTP.diddialog();
				String result;
				try {
					result = new String(bytes, "UTF-8");
					final Message message = new Message();
					message.what = type;
					message.obj = result;

					// 第一页立即显示，刷新和加载更多延迟一秒
					if (type == 1) {
						handler.sendMessage(message);
					} else {
						// The one-second sleep runs on its own thread so the caller is not
						// blocked. The Handler was built without a Looper argument, so it delivers
						// the message back on the thread that constructed the fragment.
						new Thread() {
							@Override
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
					byte[] bytes, Throwable throwable) {
				HTTP.diddialog();
				if (statusCode == 0) {
					Util.t(mContext, "网络连接错误");
				} else {
					Util.t(mContext, "系统错误");
				}
				// Undoing the increment from loadData(1) makes the next load-more ask for the same
				// page again. Refresh needs no undo because it already set page to 1.
				if (type == LOAD_DATA_FINISH) {
					page--;
					recruit_livsview.onLoadMoreComplete();
				} else if (type == REFRESH_DATA_FINISH) {
					recruit_livsview.onRefreshComplete();
				}
			}
		});
	}

	/**
	 * 加载数据
	 * 
	 * @param type
	 *            事件类型
	 * 
	 */
	public void loadData(int type) {

		// 0 resets to page 1 and replaces the list, 1 fetches the next page and appends it, and
		// any other value does nothing.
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

	/**
	 * 获取数据
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Starting from an empty list means a non-success result, a null body or a JSON error
			// still reaches the switch with zero items, so a refresh in that state empties the
			// adapter.
			lists = new ArrayList<HotelBean>();
			try {
				if (msg.obj != null) {
					JSONObject jo1 = new JSONObject(msg.obj.toString());

					if ("success".equals(jo1.getString("result"))) {
						if (jo1.getString("info") != null) {
							Gson gson = new Gson();
							lists = gson
									.fromJson(
											jo1.getString("info"),
											new TypeToken<List<HotelBean>>() {
											}.getType());
						}

					} else {
						Toast.makeText(mContext, "暂无数据",
								Toast.LENGTH_LONG).show();
					}

				} else {
					Toast.makeText(mContext, "系统错误",
							Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Dispatches on the type code that addData copied into the message.
			switch (msg.what) {
			case LOAD_DATA_FINISH:
				// 加载完毕，需要更新UI哦，以及隐藏加载更多的提示

				if (mAdapter != null) {
					// Appends in place to the adapter's own list, so earlier pages stay on screen.
					mAdapter.lists.addAll(lists);
					mAdapter.notifyDataSetChanged();
				}
				recruit_livsview.onLoadMoreComplete();
				break;
			case REFRESH_DATA_FINISH:
				// 刷新完毕，需要更新UI，以及隐藏头部刷新的提示
				if (mAdapter != null) {
					mAdapter.lists = lists;
					mAdapter.notifyDataSetChanged();
				}
				recruit_livsview.onRefreshComplete();
				break;

			case 1:// 第一页数据
			// Each filter change also arrives as type 1, so it replaces the whole adapter rather
			// than refreshing the existing one.
			mAdapter = new RecruitAdapter(mContext, lists);
			recruit_livsview.setAdapter(mAdapter);
				break;
			
			}
		}
	};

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
	 * Closes the open tab, writes the chosen label into that tab's title, maps the choice to a
	 * query value and reloads from page 1.
	 */
	private void onRefresh(View view, String showText, String value) {
		expandTabView.onPressBack();
		int position = getPositon(view);
		if (position >= 0) {
			expandTabView.setTitle(showText, position);
			switch (position) {
			case 0:
				Log.i("ss", star+"");
				// Value "2" sets star to "4", which sends &star=4. "0" clears star to null so it
				// is left out. Any value other than "0" to "3" keeps the previous star.
				if (value.equals("0")) {
					star = null;
				} else if (value.equals("1")) {
					star = "5";
				} else if (value.equals("2")) {
					star = "4";
				} else if (value.equals("3")) {
					star = "3";
				}
				page = 1;
				addData(1);
				break;
			case 1:
				if (value.equals("0")) {
					// Unlike star, "" is not null, so the query still carries &series= with an
					// empty value. For any other choice, the visible label text is sent as the
					// series.
					series = "";
				} else {
					series = showText;
				}
				page = 1;
				addData(1);
				break;
			case 2:
				if (value.equals("0")) {
					order = "";
				} else if (value.equals("1")) {
					// Some order values carry a second parameter. Value "1" appends
					// &order=score&desc=desc.
					order = "score&desc=desc";
				} else if (value.equals("2")) {
					order = "count&desc=desc";
				}else if (value.equals("3")) {
					order = "consume";
				}else if (value.equals("4")) {
					order = "consume&desc=desc";
				}else if (value.equals("5")) {
					order = "distance";
				}
				page = 1;
				addData(1);
				break;
			}
		}
	}

	/**
	 * Compares by identity and returns -1 for a view that is not in mViewArray, which onRefresh
	 * then ignores.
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

	@Override
	public String getFragmentName() {
		return TAG;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
