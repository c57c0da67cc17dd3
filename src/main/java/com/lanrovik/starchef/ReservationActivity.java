/*
 * Shows the dishes a chef can cook, lets the user tick up to a limit, prices the choice and passes
 * it on to ChefOrderActivity. onCreate runs findview and init, and init starts a chain of three
 * GET requests: dishes (add), then services (addTwo), then chef detail (addThree). Each request
 * starts the next on success and posts its body to the handler as message 1, 2 or 3, where it is
 * parsed on the main thread. getPrice turns the ticked dishes into the count, total, ID strings
 * and chosen service. That state is shared through the static chefServiceBeans and through
 * Const.reservationBeans and Const.scheduleBeans.
 */
package com.lanrovik.starchef;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import cn.dordanor.starchef.R;

import com.lanrovik.starchef.adapter.ReservationAdapter;
import com.lanrovik.starchef.bean.ChefBean;
import com.lanrovik.starchef.bean.ChefServiceBean;
import com.lanrovik.starchef.bean.OrderTpyeBean;
import com.lanrovik.starchef.bean.ReservationBean;
import com.lanrovik.starchef.uitls.Const;
import com.lanrovik.starchef.uitls.HTTP;
import com.lanrovik.starchef.uitls.Util;
import com.tandong.sa.activity.SmartActivity;
import com.tandong.sa.aq.AQuery;
import com.tandong.sa.eventbus.EventBus;
import com.tandong.sa.json.Gson;
import com.tandong.sa.json.reflect.TypeToken;
import com.tandong.sa.loopj.AsyncHttpClient;
import com.tandong.sa.loopj.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可预约的菜品
 */
public class ReservationActivity extends SmartActivity implements View.OnClickListener {

	/**
	 * Built in handler case 1 once the dish list arrives.
	 */
	private ReservationAdapter reservationAdapter;
	private AQuery aq = new AQuery(this);
	private CheckBox cbCheckBox;// 是否需要买菜
	private LinearLayout chef_ll1;
	private String service = null;
	private ListView reservation_lv;
	private List<ReservationBean> reservationBeans;
	/**
	 * Sum of MaterialPrice over the ticked dishes, set by getPrice and reused by the checkbox
	 * toggle and the order bundle.
	 */
	private double DishPrice;
	/**
	 * Index into chefServiceBeans chosen by getPrice; stays 0 until getPrice finds a service that
	 * fits.
	 */
	private int serviceIndex = 0;
	/**
	 * Comes from the intent extra "chef" and is replaced by the chef detail response in handler
	 * case 3.
	 */
	private ChefBean chefBean;
	/**
	 * Largest MaxItem across the services, set in handler case 2. While it is still 0, every tap
	 * on an unticked row is refused, because checked + 1 > 0.
	 */
	private int max = 0;
	/**
	 * Static and replaced by the service response; serviceIndex indexes into it.
	 */
	public static List<ChefServiceBean> chefServiceBeans = new ArrayList<ChefServiceBean>();
	/**
	 * Comma-joined IDs of the ticked dishes, such as "12,15", with the matching quantities "1,1"
	 * in dishNumber.
	 */
	private String dishID;
	private String dishNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reservation);
		// Registration lets onEventMainThread receive posted OrderTpyeBean events; onDestroy
		// unregisters it.
		EventBus.getDefault().register(this);
		findview();
		init();
	}

	/**
	 * Called on the main thread for each posted OrderTpyeBean; type 1 closes this screen.
	 */
	public void onEventMainThread(OrderTpyeBean tpyeBean) {
		if (tpyeBean.getType() == 1) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 获取控件
	 */
	private void findview() {
		aq.id(R.id.back_img).clicked(this);
		aq.id(R.id.back_img).visible();
		aq.id(R.id.title_tv).text("可做菜品");
		aq.id(R.id.chef_ll1).clicked(this);
		// The "chef" extra must be present, since the next lines and init dereference chefBean at
		// once.
		chefBean = getIntent().getParcelableExtra("chef");
		cbCheckBox = (CheckBox) findViewById(R.id.cbCheckBox);
		reservation_lv = (ListView) findViewById(R.id.reservation_lv);
		aq.id(R.id.cbCheckBox).clicked(this);
		Const.scheduleBeans = chefBean.getSchedule();
	}

	/**
	 * 设置监听等等
	 */
	private void init() {
		// Starts the dish, service and chef detail request chain.
		add(chefBean.getChefID());

		reservation_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View itemLayout, int arg2, long arg3) {
				// Rows without a ViewHolder tag are ignored.
				if (itemLayout.getTag() instanceof ReservationAdapter.ViewHolder) {
					ReservationAdapter.ViewHolder holder = (ReservationAdapter.ViewHolder) itemLayout.getTag();
					// Ticking a row is checked against max, while unticking is always allowed.
					if (holder.cbCheck.isChecked() == false) {
						// States are counted before the toggle, so with max 4 and four dishes
						// already checked the fifth is refused. pricedBeans stays empty
						// until getPrice has run.
						int checked = 0;
						// 遍历所有的数 如果选择了好几个 那么递增
						for (int i = 0; i < pricedBeans.size(); i++) {
							if (pricedBeans.get(i).isState()) {
								checked++;
							}
						}
						if (checked + 1 > max) {
							Util.t(ReservationActivity.this, "最多只能选取" + max + "道菜~");
							return;
						}
						holder.cbCheck.toggle();
					} else {
						holder.cbCheck.toggle();
					}

				}

			}

		});

	}

	/**
	 * Walks the list once, summing MaterialPrice and building ID strings for each ticked dish. It
	 * then picks the service and writes the count and total to the screen.
	 */
	public void getPrice(List<ReservationBean> reservationBeans) {
		// Kept so the row click limit counts ticked dishes from this same list.
		pricedBeans = reservationBeans;
		double Total = 0;
		int index = 0;
		String ID = "";
		String Number = "";
		// Replaced on each call, so it holds only the dishes ticked in this call.
		Const.reservationBeans = new ArrayList<ReservationBean>();
		for (int i = 0; i < reservationBeans.size(); i++) {
			// 选择了哪些菜品
			if (reservationBeans.get(i).isState()) {
				Total += Double.parseDouble(reservationBeans.get(i).getMaterialPrice());
				index++;
				// Commas go only between entries, so ticked dishes 12 and 15 give ID "12,15" and
				// Number "1,1"; each dish is ordered once.
				if (!ID.equals("") && !Number.equals("")) {
					ID = ID + ",";
					Number = Number + ",";
				}
				ID = ID + reservationBeans.get(i).getDishID();
				Number = Number + "1";
				Const.reservationBeans.add(reservationBeans.get(i));
			}
		}
		dishID = ID;
		dishNumber = Number;
		// Picks the service whose MaxItem leaves the least room, skipping services that are too
		// small. Example: MaxItem 3, 5 and 8 with 4 dishes give slack -1, 1 and 4, so serviceIndex becomes 1.
		// Ties keep the first; if none fits, serviceIndex keeps its previous value.
		int leastSlack = 10000;
		for (int i = 0; i < chefServiceBeans.size(); i++) {
			int slack = Integer.parseInt(chefServiceBeans.get(i).getMaxItem()) - index;
			if (leastSlack > slack && slack >= 0) {
				leastSlack = slack;
				serviceIndex = i;
			}
		}

		DishPrice = Total;
		// The chef_ll1 click reads this count text and blocks ordering while it is "0".
		aq.id(R.id.detial_lianxi_tv2).text(index + "");
		if (index == 0) {
			aq.id(R.id.detial_lianxi_tv4).text("0");
		} else {
			// 是否选择了买菜服务
			if (cbCheckBox.isChecked()) {
				// With buying ticked, the total is ChefPrice plus DishPrice, so ChefPrice "200"
				// and DishPrice 35.5 pass 235.5 to Util.TurnDouble. Without it, the raw ChefPrice
				// string is shown.
				aq.id(R.id.detial_lianxi_tv4).text(Util.TurnDouble(Double.parseDouble(chefServiceBeans.get(serviceIndex).getChefPrice()) + DishPrice));
			} else {
				aq.id(R.id.detial_lianxi_tv4).text(chefServiceBeans.get(serviceIndex).getChefPrice() + "");
			}
		}

	}

	/**
	 * 获取厨师日程
	 */
	public void addThree(String id) {
		// userID is added only when a stored user ID is non-empty.
		String url = Const.url.concat(Const.ChefDetail);
		url = url + "?id=" + id;
		if (!Util.getStrmessage(Const.ID, this).equals("")) {
			url = url + "&userID=" + Util.getStrmessage(Const.ID, this);
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				// As the last link of the chain, both callbacks close the dialog opened in add.
				HTTP.diddialog();
				try {
					String result = new String(response, "UTF-8");
					Message message = new Message();
					message.what = 3;
					message.obj = result;
					handler.sendMessage(message);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
				HTTP.diddialog();
				if (statusCode == 0) {
					Util.t(ReservationActivity.this, "网络连接错误");
				} else {
					Util.t(ReservationActivity.this, "系统错误");
				}
			}
		});
	}

	/**
	 * 获取厨师服务
	 */
	public void addTwo(String id) {
		// The id comes from the intent extra "id", the same value later sent as HotelId, not from
		// the chef ID.
		String url = Const.url.concat(Const.ChefService);
		url = url + "?id=" + id;
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				// The chef detail request starts before this response is parsed, so it runs even
				// when the service result is not "success".
				addThree(chefBean.getChefID());
				try {
					String result = new String(response, "UTF-8");
					Message message = new Message();
					message.what = 2;
					message.obj = result;
					handler.sendMessage(message);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
				// A failure here ends the chain, so the dialog is closed now.
				HTTP.diddialog();
				if (statusCode == 0) {
					Util.t(ReservationActivity.this, "网络连接错误");
				} else {
					Util.t(ReservationActivity.this, "系统错误");
				}
			}
		});
	}

	/**
	 * 请求数据
	 */
	private void add(String id) {
		// This dialog stays up through all three chained requests and is closed in addThree's
		// callbacks, or when a request before it fails.
		HTTP.showdialog(this, null);
		String url = Const.url.concat(Const.ChefDish);
		url = url + "?ChefID=" + id;
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				try {
					String result = new String(response, "UTF-8");
					Message message = new Message();
					// The service request is started before the dish response is handed to the
					// handler.
					addTwo(getIntent().getStringExtra("id"));
					message.what = 1;
					message.obj = result;
					handler.sendMessage(message);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
				HTTP.diddialog();
				if (statusCode == 0) {
					Util.t(ReservationActivity.this, "网络连接错误");
				} else {
					Util.t(ReservationActivity.this, "系统错误");
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.reservation, menu);
		return true;
	}

	/**
	 * Handles three clicks: back, the buying checkbox and the order row.
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back_img:
			onBackPressed();
			break;
		case R.id.cbCheckBox:
			// Adjusts the displayed total by DishPrice instead of recomputing it. Text "200" with
			// DishPrice 35.5 becomes "235.5" when ticked, and unticking subtracts it again.
			String text = aq.id(R.id.detial_lianxi_tv4).getText().toString();
			if (cbCheckBox.isChecked()) {
				aq.id(R.id.detial_lianxi_tv4).text(Util.TurnDouble(Double.parseDouble(text) + DishPrice));
			} else {
				aq.id(R.id.detial_lianxi_tv4).text(Util.TurnDouble(Double.parseDouble(text) - DishPrice));

			}
			break;
		case R.id.chef_ll1:
			// Ordering goes ahead only once at least one dish is counted.
			if (aq.id(R.id.detial_lianxi_tv2).getText().toString().equals("0")) {
				Util.t(ReservationActivity.this, "您还没有选择菜品哦~");
			} else {
				Bundle bundle = new Bundle();
				bundle.putParcelable("chef", chefBean);
				// Uses the serviceIndex chosen by the last getPrice call.
				bundle.putString("ServicePrice", chefServiceBeans.get(serviceIndex).getChefPrice());
				if (cbCheckBox.isChecked()) {
					// The dish cost is sent only when buying is ticked, otherwise "0.0".
					bundle.putString("DishPrice", DishPrice + "");
				} else {
					bundle.putString("DishPrice", "0.0");
				}
				bundle.putString("HotelId", getIntent().getStringExtra("id"));
				bundle.putString("dishID", dishID);
				bundle.putString("dishNumber", dishNumber);
				bundle.putString("HotelName", getIntent().getStringExtra("HotelName"));
				bundle.putSerializable("chefServiceBean", chefServiceBeans.get(serviceIndex));
				gotoActivity(ChefOrderActivity.class, false, bundle);

			}
			break;

		default:
			break;
		}
	}

	/**
	 * Last list given to getPrice; empty until getPrice runs.
	 */
	private List<ReservationBean> pricedBeans = new ArrayList<ReservationBean>();

	/**
	 * Created as a field of the activity, so it is bound to the main looper and all three
	 * responses are parsed on the UI thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case 1:
				try {
					String s = (String) msg.obj;
					if (s != null) {
						// A missing "result" or "info" key throws JSONException, which is only
						// printed and shows no message.
						JSONObject jo1 = new JSONObject(msg.obj.toString());
						String result = jo1.getString("result");
						if ("success".equals(result) && jo1.getString("info") != null) {// 成功
							Gson gson = new Gson();
							// The adapter below is built over this list, so each response replaces
							// the rows shown.
							reservationBeans = gson.fromJson(jo1.getString("info"), new TypeToken<List<ReservationBean>>() {
							}.getType());
							reservationAdapter = new ReservationAdapter(ReservationActivity.this, ReservationActivity.this, reservationBeans);
							reservation_lv.setAdapter(reservationAdapter);
						} else {
							Toast.makeText(ReservationActivity.this, "暂无数据", Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(ReservationActivity.this, "系统错误", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				break;
			case 2:
				try {
					String s = (String) msg.obj;
					if (s != null) {
						JSONObject jo1 = new JSONObject(msg.obj.toString());
						String result = jo1.getString("result");
						if ("success".equals(result) && jo1.getString("info") != null) {// 成功
							Gson gson = new Gson();
							chefServiceBeans = gson.fromJson(jo1.getString("info"), new TypeToken<List<ChefServiceBean>>() {
							}.getType());
							// Starts from the first service and keeps the largest MaxItem, so 3, 5
							// and 8 give a limit of 8.
							max = Integer.parseInt(chefServiceBeans.get(0).getMaxItem());
							for (int i = 0; i < chefServiceBeans.size(); i++) {
								if (Integer.parseInt(chefServiceBeans.get(i).getMaxItem()) > max) {
									max = Integer.parseInt(chefServiceBeans.get(i).getMaxItem());
								}
							}
						} else {
							Toast.makeText(ReservationActivity.this, "暂无数据", Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(ReservationActivity.this, "系统错误", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				break;
			case 3:
				try {
					String s = (String) msg.obj;
					if (s != null) {
						JSONObject jo1 = new JSONObject(msg.obj.toString());
						String result = jo1.getString("result");
						if ("success".equals(result) && jo1.getString("info") != null) {// 成功
							Gson gson = new Gson();
							// The detail response replaces the chef from the intent and refreshes
							// the shared schedule.
							chefBean = gson.fromJson(jo1.getString("info"), ChefBean.class);
							Const.scheduleBeans = chefBean.getSchedule();
						} else {
							Toast.makeText(ReservationActivity.this, "暂无数据", Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(ReservationActivity.this, "系统错误", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				break;
			default:
				break;
			}
		};
	};
}
