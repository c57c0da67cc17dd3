/*
 * Runs the app's main tabbed screen. It swaps five tab fragments in one container when a tab is
 * tapped, when an event-bus event arrives, or on resume. At startup it fetches a dish series list
 * once; the response goes through the `hd` handler, which stores the list in `Const`. It also
 * starts location updates that save coordinates and city into stored preferences, with a 12-second
 * timeout that the activity posts as its own Runnable. The back key opens an exit confirmation
 * popup instead of leaving at once.
 */
package com.lanrovik.starchef;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dordanor.starchef.R;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.lanrovik.starchef.bean.DishSeriesBean;
import com.lanrovik.starchef.bean.MainEvent;
import com.lanrovik.starchef.bean.OrderTpyeBean;
import com.lanrovik.starchef.uitls.Const;
import com.lanrovik.starchef.uitls.HTTP;
import com.lanrovik.starchef.uitls.Util;
import com.lanrovik.starchef.view.MyTabWidget;
import com.tandong.sa.activity.SmartFragmentActivity;
import com.tandong.sa.eventbus.EventBus;
import com.tandong.sa.json.Gson;
import com.tandong.sa.json.reflect.TypeToken;
import com.tandong.sa.loopj.AsyncHttpClient;
import com.tandong.sa.loopj.AsyncHttpResponseHandler;
import com.tandong.sa.tools.AssistTool;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * The class implements Runnable so the activity itself can be posted to `handler` as the location
 * timeout task in `init`.
 */
public class MainActivity extends SmartFragmentActivity implements MyTabWidget.OnTabSelectedListener, AMapLocationListener, Runnable {
	boolean isFirstLoc=true;
	private long mExitTime = 0;
	/**
	 * Holds the current tab, 0 to 4. It is saved and restored with instance state and reapplied in
	 * `onResume`.
	 */
	private int mIndex = 0;
	private FragmentManager mFragmentManager;
	private MyTabWidget mTabWidget;
	private NewsConterFragment newsConterFragment;
	private RecruitFragment recruitFragment;
	private HomeFragment homeFragment;
	private MallFragment mallFragment;
	private UserConterFragment userConterFragment;

	private TextView titletext, right_tv, left_tv;
	private ImageView right_search, back_img;
	private RelativeLayout title_rl_search;
	private Button button1, button2, button3;
	private AssistTool assistTool;
	private List<DishSeriesBean> dishSeriesBeans = new ArrayList<DishSeriesBean>();
	private LocationManagerProxy aMapLocManager = null;
	private AMapLocation aMapLocation;// stays null until a location fix arrives, used for the timeout check
	/**
	 * Created during construction on the main thread, so the delayed timeout runs on the main
	 * thread.
	 */
	private Handler handler=new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The update-check callback passed here does nothing when the check completes.
		BDAutoUpdateSDK.uiUpdateAction(this, new MyUICheckUpdateCallback());

		// The request is asynchronous. `dishSeriesBeans` stays empty until `hd` handles the
		// response.
		fenlei();
		assistTool = new AssistTool(this);
		assistTool.AutoMakeDir(Environment.getExternalStorageDirectory() + "/StarChef/");
		// `init` must come before `initEvents`, because `initEvents` uses `mTabWidget`, which is
		// assigned in `init`.
		init();
		initEvents();
	}

	private void fenlei() {
		String url = Const.url.concat(Const.Dish);
		AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
		mAsyncHttpClient.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// The body is decoded as UTF-8 and passed as a string in a `what` = 1 message,
					// so parsing happens on the main thread in `hd`.
					String jsonstr = new String(responseBody, "UTF-8");
					System.out.println("\u53a8\u5e08=====\u6570\u636e>>>>>>>" + jsonstr);
					Message msg = new Message();
					msg.what = 1;
					msg.obj = jsonstr;
					hd.sendMessage(msg);

				} catch (UnsupportedEncodingException e) {

					e.printStackTrace();

				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
				// Status 0 means no HTTP response was received and picks the first message; any
				// other status picks the second.
				HTTP.diddialog();
				if (statusCode == 0)
					Util.t(MainActivity.this, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef");
				else
					Util.t(MainActivity.this, "\u7cfb\u7edf\u9519\u8bef");
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reselecting `mIndex` rebuilds that tab's fragment and syncs the tab bar. The city label
		// is then reread from preferences, so a city chosen on the address screen shows on return.
		onTabSelected(mIndex);
		mTabWidget.setTabsDisplay(this, mIndex);
		left_tv.setText(Util.getStrmessage(Const.CITY, getApplicationContext()));
	}

	/**
	 * Only `what` = 1 is handled. Any exception, such as malformed JSON or a missing key, ends in
	 * the catch below and leaves `dishSeriesBeans` unchanged.
	 */
	private Handler hd = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 1:

					String jsonstr = msg.obj.toString();

					JSONObject json = new JSONObject(jsonstr);
					// result success
					if ("success".equals(json.get("result"))) {
						Gson gson = new Gson();
						dishSeriesBeans = gson.fromJson(json.getString("info"), new TypeToken<List<DishSeriesBean>>() {
						}.getType());
						// `Const.dishSeriesBeans` refers to the same list object, so the entry
						// inserted at index 0 below also appears there. For example, three series
						// from the server give four entries, and entry 0 has id "0".
						Const.dishSeriesBeans = dishSeriesBeans;
						DishSeriesBean allSeries = new DishSeriesBean();
						allSeries.setId("0");
						allSeries.setName("\u83dc\u7cfb");
						dishSeriesBeans.add(0, allSeries);

					} else {
						// Shown when the `result` field is anything other than "success".
						Toast.makeText(getApplicationContext(), "\u7cfb\u7edf\u9519\u8bef\uff0c\u8bf7\u4e0e\u5ba2\u670d\u8054\u7cfb", Toast.LENGTH_LONG).show();
					}
					break;

				}
			} catch (Exception e) {
			}

		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This matches the `register` call in `init`. Unless the stored `Const.ZIDONG` flag is
		// true, the saved `Const.ID` is deleted when the activity is destroyed.
		EventBus.getDefault().unregister(this);
		stopLocation();
		if (!Util.getboolmessage(Const.ZIDONG, getApplicationContext())) {
			Util.deletemessage(Const.ID, getApplicationContext());
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.e("main", "stop");
	}

	private void initEvents() {
		mTabWidget.setOnTabSelectedListener(this);
	}

	private void init() {
		// Registering lets the two `onEventMainThread` overloads receive `MainEvent` and
		// `OrderTpyeBean` posts on the main thread.
		EventBus.getDefault().register(this);
		mFragmentManager = getSupportFragmentManager();
		mTabWidget = (MyTabWidget) findViewById(R.id.tab_widget);
		titletext = (TextView) findViewById(R.id.title_tv);
		right_tv = (TextView) findViewById(R.id.right_tv);
		right_search = (ImageView) findViewById(R.id.right_search);
		title_rl_search = (RelativeLayout) findViewById(R.id.title_rl_search);
		back_img = (ImageView) findViewById(R.id.back_img);
		left_tv = (TextView) findViewById(R.id.Left_tv);
		
		button1 = (Button) findViewById(R.id.button1);
		button1.setVisibility(View.INVISIBLE);
		
		aMapLocManager = LocationManagerProxy.getInstance(this);
		// Asks the "lbs" provider for updates at most every 2000 ms and after at least 10 m of
		// movement, delivered to `onLocationChanged(AMapLocation)`.
		aMapLocManager.requestLocationData("lbs", 2000, 10, this);

		// give up locating if no fix arrives within 12 seconds
		handler.postDelayed(this, 12000);
		
	}

	/**
	 * Only values 1 to 3 switch tabs; any other value is ignored. For example, `getMwidget()` == 2
	 * selects tab 2 and highlights it in the tab bar.
	 */
	public void onEventMainThread(MainEvent mainEvent) {
		if (mainEvent.getMwidget() == 1) {
			onTabSelected(1);
			mTabWidget.setTabsDisplay(this, 1);
		} else if (mainEvent.getMwidget() == 2) {
			onTabSelected(2);
			mTabWidget.setTabsDisplay(this, 2);
		} else if (mainEvent.getMwidget() == 3) {
			onTabSelected(3);
			mTabWidget.setTabsDisplay(this, 3);
		}
	}

	/**
	 * Type 1 first switches to tab 4. The order screen opens for every type.
	 */
	public void onEventMainThread(OrderTpyeBean orderTpyeBean) {
		if (orderTpyeBean.getType() == 1) {
			onTabSelected(4);
			mTabWidget.setTabsDisplay(this, 4);
		}
		gotoActivity(WodedingdanActivity.class, false);
	}

	/**
	 * Every fragment is hidden first. `hideFragments` also removes and nulls all fragments except
	 * home, so tabs 1 to 4 always get a fresh fragment, and only home is reused through `show`.
	 */
	@Override
	public void onTabSelected(int tabIndex) {
		FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
		hideFragments(mFragmentTransaction);
		switch (tabIndex) {
		case 0:
			back_img.setVisibility(View.VISIBLE);
			back_img.setImageResource(R.drawable.nav_location);
			left_tv.setVisibility(View.VISIBLE);
			title_rl_search.setVisibility(View.VISIBLE);
			right_search.setVisibility(View.VISIBLE);
			// `hideFragments` hid `right_tv` when the home fragment existed, so it is made visible
			// again here.
			right_tv.setVisibility(View.VISIBLE);
			right_tv.setText("\u641c\u7d22");

			// The title bar click listeners are attached only when the home fragment is first
			// created. Because home is never nulled, this happens once per activity instance.
			if (homeFragment == null) {
				homeFragment = new HomeFragment();
				mFragmentTransaction.add(R.id.center_layout, homeFragment);
				left_tv.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(getApplicationContext(),AddressActivity.class);
						startActivity(intent);
						
					}
				});
				back_img.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(getApplicationContext(),AddressActivity.class);
						startActivity(intent);
					}
				});
				right_tv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						gotoActivity(SearchActivity.class, false);
					}
				});
				right_search.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						gotoActivity(SearchActivity.class, false);
					}
				});
				title_rl_search.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						gotoActivity(SearchActivity.class, false);
					}
				});

			} else {
				mFragmentTransaction.show(homeFragment);
			}
			break;
		case 1:

			if (newsConterFragment == null) {
				newsConterFragment = new NewsConterFragment();
				mFragmentTransaction.add(R.id.center_layout, newsConterFragment);
			} else {
				mFragmentTransaction.show(newsConterFragment);
			}

			titletext.setText("\u53a8\u5e08");
			back_img.setVisibility(View.GONE);
			left_tv.setVisibility(View.GONE);
			title_rl_search.setVisibility(View.GONE);
			right_search.setVisibility(View.GONE);
			right_tv.setVisibility(View.GONE);
			break;
		case 2:
			titletext.setText("\u9152\u5e97");
			back_img.setVisibility(View.GONE);
			left_tv.setVisibility(View.GONE);
			title_rl_search.setVisibility(View.GONE);
			right_search.setVisibility(View.GONE);
			right_tv.setVisibility(View.GONE);
			if (recruitFragment == null) {
				recruitFragment = new RecruitFragment();
				mFragmentTransaction.add(R.id.center_layout, recruitFragment);
			} else {
				mFragmentTransaction.show(recruitFragment);
			}
			break;
		case 3:
			titletext.setText("\u5916\u5356");
			back_img.setVisibility(View.GONE);
			left_tv.setVisibility(View.GONE);
			title_rl_search.setVisibility(View.GONE);
			right_search.setVisibility(View.GONE);
			right_tv.setVisibility(View.GONE);
			if (mallFragment == null) {
				mallFragment = new MallFragment();
				mFragmentTransaction.add(R.id.center_layout, mallFragment);
			} else {
				mFragmentTransaction.show(mallFragment);
			}
			break;
		case 4:
			titletext.setText("\u6211\u7684");
			back_img.setVisibility(View.GONE);
			left_tv.setVisibility(View.GONE);
			title_rl_search.setVisibility(View.GONE);
			right_search.setVisibility(View.GONE);
			right_tv.setVisibility(View.GONE);
			if (userConterFragment == null) {
				userConterFragment = new UserConterFragment();
				mFragmentTransaction.add(R.id.center_layout, userConterFragment);
			} else {
				mFragmentTransaction.show(userConterFragment);
			}
			break;
		}
		// `mIndex` is updated before the commit. `commitAllowingStateLoss` does not throw when
		// called after instance state was saved, for example from an event-bus post.
		mIndex = tabIndex;
		mFragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * Called before each tab switch. It leaves at most the home fragment attached, and only
	 * hidden.
	 */
	private void hideFragments(FragmentTransaction transaction) {

		if (recruitFragment != null) {
			transaction.hide(recruitFragment);
			transaction.remove(recruitFragment);
			recruitFragment = null;
		
		}
		if (newsConterFragment != null) {
			transaction.hide(newsConterFragment);
			transaction.remove(newsConterFragment);
			newsConterFragment = null;
		}

		// the home fragment is only hidden, never removed
		if (homeFragment != null) {
			right_tv.setVisibility(View.GONE);
			transaction.hide(homeFragment);
		}
		if (mallFragment != null) {
			transaction.hide(mallFragment);
			transaction.remove(mallFragment);
			mallFragment = null;
		}

		if (userConterFragment != null) {
			transaction.hide(userConterFragment);
			transaction.remove(userConterFragment);
			userConterFragment = null;
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only the tab index is saved. `onRestoreInstanceState` runs before `onResume`, so
		// `onResume` reselects the restored tab.
		outState.putInt("index", mIndex);

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		mIndex = savedInstanceState.getInt("index");

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = false;
		// Only the first down event of the back key is consumed, so a held key does not open
		// repeated popups. All other key events take the normal dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {

			// The popup shows itself from its constructor, so the instance is not kept.
			new popupwindows_tuichu(getApplicationContext(), mTabWidget);
			handled = true;
		} else
			handled = super.dispatchKeyEvent(event);
		return handled;
	}

	/**
	 * Called on the location timeout and in onDestroy, so no updates stay registered once the
	 * activity is gone. Setting the field to null makes a second call a no-op.
	 */
	private void stopLocation(){
		if(aMapLocManager!=null){
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destroy();
		}
		aMapLocManager=null;
	}
	/**
	 * These framework callbacks are required by the listener interface and do nothing. Only the
	 * `AMapLocation` overload acts.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}
	@Override
	public void onProviderDisabled(String provider) {
	}
	@Override
	public void onProviderEnabled(String provider) {
	}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation != null) {
			// Setting this field makes the 12-second timeout in `run` do nothing.
			this.aMapLocation = amapLocation;

			Double geoLat = amapLocation.getLatitude();
			Double geoLng = amapLocation.getLongitude();

			// Concatenating with "" stores each `Double` as its string form, for example 31.23
			// becomes "31.23".
			Util.saveStrmessage(Const.Latitude, geoLat+"", getApplicationContext());
			Util.saveStrmessage(Const.Longitude, geoLng+"", getApplicationContext());
			Bundle bundle = amapLocation.getExtras();
			if (bundle != null) {
				String citycode=bundle.getString("citycode");
				String desc=bundle.getString("desc");

			}

			String shi=amapLocation.getCity();
			// `Const.CITY2` is always overwritten with the latest located city, while `Const.CITY`
			// is written only when it is empty.
			Util.saveStrmessage(Const.CITY2, shi, getApplicationContext());
			// keep a city the user already chose; only fill it in when empty
			if ( Util.getStrmessage(Const.CITY, getApplicationContext()).equals("")) {
				Util.saveStrmessage(Const.CITY, shi, getApplicationContext());
			}
			left_tv.setText(Util.getStrmessage(Const.CITY, getApplicationContext()));
		}
		
	}

	@Override
	public void run() {
		// location timeout: stop locating if no fix has arrived yet
		if (aMapLocation == null) {
			// Nothing stops updates after a fix, so if one arrived within 12 s they keep coming
			// until `stopLocation` runs in `onDestroy`.
			Util.t(MainActivity.this,"12\u79d2\u5185\u8fd8\u6ca1\u6709\u5b9a\u4f4d\u6210\u529f\uff0c\u505c\u6b62\u5b9a\u4f4d");
			stopLocation();
		}
		
	}

	/**
	 * The check-complete hook is left empty, so nothing happens after the update check.
	 */
	private class MyUICheckUpdateCallback implements UICheckUpdateCallback {

		@Override
		public void onCheckComplete() {

		}
	}
	/**
	 * A full-screen, focusable popup that slides a confirm panel in from the bottom. The back key
	 * and taps outside close it, and confirming finishes `MainActivity`.
	 */
	public class popupwindows_tuichu extends PopupWindow {

		public popupwindows_tuichu(Context mContext, View parent) {

			View view = View.inflate(mContext, R.layout.item_popupwindows_tuichu, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
			RelativeLayout pop = (RelativeLayout) view.findViewById(R.id.RelativeLayout_pop);
			pop.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.FILL_PARENT);
			// A background drawable is set because `PopupWindow` needs one for outside touches to
			// dismiss it.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			// Shown at the bottom of the window that holds `parent`, the tab widget, with no
			// offset.
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			RelativeLayout bt1 = (RelativeLayout) view.findViewById(R.id.relativeLayout_quxiao_tuichu);
			RelativeLayout bt2 = (RelativeLayout) view.findViewById(R.id.relativeLayout_queding_tuichu);
			TextView tv_confir = (TextView) view.findViewById(R.id.textView1);
			tv_confir.setText("\u662f\u5426\u786e\u8ba4\u9000\u51fa?");

			bt1.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					// The cancel area only closes the popup, and the activity stays open.
					dismiss();
				}
			});

			bt2.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					// The confirm area calls `finish()`, which resolves to the enclosing
					// `MainActivity` because `PopupWindow` has no such method. This leads on to
					// `onDestroy`.
					finish();
				}
			});

		}
	}
}
