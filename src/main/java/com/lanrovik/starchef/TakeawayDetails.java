/*
 * Shows the details of one takeaway dish, chosen by the launching intent's "id" extra, and lets
 * the user save it, contact its kitchen or open its comments. onCreate sizes the views, and init
 * sends a GET whose response text reaches the main-thread handler as message 1. That handler
 * parses it with Gson into takeoutDetailsBean and fills the page. The favourite button calls
 * addCollected, whose response comes back as message 2 (added) or 3 (removed); the handler then
 * swaps the icon and updates the bean's collected flag, so the next click sends the opposite
 * request. takeoutDetailsBean is state shared between the handler and onClick, and an
 * OrderTpyeBean event of type 1 closes the screen.
 */
package com.lanrovik.starchef;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import cn.dordanor.starchef.R;

import com.lanrovik.starchef.adapter.CommentAdapter;
import com.lanrovik.starchef.bean.EvaluateBean;
import com.lanrovik.starchef.bean.OrderTpyeBean;
import com.lanrovik.starchef.bean.TakeoutDetailsBean;
import com.lanrovik.starchef.bean.shoucang_Event;
import com.lanrovik.starchef.uitls.Const;
import com.lanrovik.starchef.uitls.HTTP;
import com.lanrovik.starchef.uitls.Util;
import com.lanrovik.starchef.view.ImageCycleView3;
import com.lanrovik.starchef.view.NoScrollListview;
import com.tandong.sa.activity.SmartActivity;
import com.tandong.sa.aq.AQuery;
import com.tandong.sa.eventbus.EventBus;
import com.tandong.sa.json.Gson;
import com.tandong.sa.loopj.AsyncHttpClient;
import com.tandong.sa.loopj.AsyncHttpResponseHandler;
import com.tandong.sa.zUImageLoader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class TakeawayDetails extends SmartActivity implements View.OnClickListener{

	/**
	 * Slideshow of the dish images; findView sets its height to 70% of the screen width.
	 */
	private ImageCycleView3 takeaway_icv;
	private NoScrollListview noScrollListview;
	
	private ScrollView takeaway_sv;
	
	/**
	 * Replaced by the parsed response in handler case 1 and changed by cases 2 and 3. Until the
	 * details load it holds only what the no-argument constructor sets, so the favourite and
	 * contact clicks first check fields for null.
	 */
	private TakeoutDetailsBean takeoutDetailsBean = new TakeoutDetailsBean();
	private AQuery aq = new AQuery(this);

	private ArrayList<String> strings = new ArrayList<String>();
	
	/**
	 * Filled from the parsed bean's evaluate list and handed to CommentAdapter.
	 */
	private List<EvaluateBean> evaluateBeans = new ArrayList<EvaluateBean>();
	private CommentAdapter commentAdapter ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_takeaway_details);
		// Lets onEventMainThread receive OrderTpyeBean posts; onDestroy undoes it so the bus keeps
		// no reference to a destroyed activity.
		EventBus.getDefault().register(this);
		findView();
		init();
	}
	
	//对事件进行订阅处理
	public void onEventMainThread(OrderTpyeBean tpyeBean){
		if (tpyeBean.getType() == 1) {
			finish();
		}
	}
		@Override
		protected void onDestroy() {
			super.onDestroy();
			EventBus.getDefault().unregister(this);
		}
	private void findView() {
		takeaway_icv = (ImageCycleView3) findViewById(R.id.takeaway_icv);
		int screenW = Util.getScreenWidth(getApplicationContext());
		ViewGroup.LayoutParams lp = takeaway_icv.getLayoutParams();
		// Multiplying before dividing keeps precision in integer arithmetic: a 1085 px screen
		// gives 1085*7/10 = 759, where 1085/10*7 would give 756.
		lp.height = screenW*7/10;
		takeaway_icv.setLayoutParams(lp);
		noScrollListview = (NoScrollListview) findViewById(R.id.takeaway_nsv);
		takeaway_sv = (ScrollView) findViewById(R.id.takeaway_sv);
		takeaway_sv.smoothScrollTo(0, 0);
	}

	private void init() {
		aq.id(R.id.back_img).clicked(this);
		aq.id(R.id.back_img).visible();
		aq.id(R.id.right_img).clicked(this);
		aq.id(R.id.right_img).image(R.drawable.nav_collect);
		aq.id(R.id.right_img).visible();
		// A missing "id" extra is null, and string concatenation then puts the text "null" into
		// the query.
		addData(getIntent().getStringExtra("id"));
		aq.id(R.id.detial_lianxi).clicked(this);
		aq.id(R.id.takeaway_click_Comment).clicked(this);
	}

	//网络请求
	@SuppressWarnings("deprecation")
	private void addData(String id) {
		
		String url = Const.url+Const.TakeawayDetail;
		url += "?id="+id;
		// Each optional parameter is appended only when its stored value is non-empty. With user
		// id "5" and no saved location, the URL ends in "?id=<dish>&userID=5".
		if (!Util.getStrmessage(Const.ID, this).equals("")) {
			url += "&userID="+Util.getStrmessage(Const.ID, this);
		}
		
		if (!Util.getStrmessage(Const.Latitude, this).equals("")) {
			url +="&latitude="+Util.getStrmessage(Const.Latitude, this);
		}
		
		if (!Util.getStrmessage(Const.Longitude, this).equals("")) {
			url +="&longitude="+Util.getStrmessage(Const.Longitude, this);
		}
		AsyncHttpClient client = new AsyncHttpClient();
		// The callback only decodes the body and forwards it as message 1, so all parsing and view
		// updates happen in handleMessage.
		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				try {
					String result = new String(response,"UTF-8");
					Message message = new Message();
					message.what = 1;
					message.obj = result;
					handler.sendMessage(message);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
				// A status of 0 is treated as a connection failure; any other failing status is
				// shown as a system error.
				if (statusCode == 0) {
					Util.t(TakeawayDetails.this, "网络连接错误");
				}else{
					Util.t(TakeawayDetails.this, "系统错误");
				}
			}
		});
	
	}

	/**
	 * Bound to the looper of the thread that constructs the activity. It dispatches on msg.what: 1
	 * is the detail load, 2 the add-favourite result and 3 the remove-favourite result, each with
	 * the response text in msg.obj.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try {
					String s= (String) msg.obj;
					if (s!=null) {
						JSONObject jo1 = new JSONObject(msg.obj
								.toString());
						// If "result" is not "success", a no-data toast appears. A missing key
						// throws JSONException, which is only printed and leaves the page
						// unfilled.
						if ("success".equals(jo1.getString("result"))
								&& jo1.getString("info") != null) {
							Gson gson = new Gson();
							takeoutDetailsBean = gson.fromJson(jo1.getString("info"),TakeoutDetailsBean.class);
							evaluateBeans = takeoutDetailsBean.getEvaluate();
							commentAdapter = new CommentAdapter(TakeawayDetails.this, evaluateBeans);
							noScrollListview.setAdapter(commentAdapter);
							
							// Must follow setAdapter, because the height is summed from the
							// adapter's items.
							setListViewHeightBasedOnChildren(noScrollListview, takeaway_sv);
							// "0" means not saved; any other value shows the filled icon.
							if (takeoutDetailsBean.getCollected().equals("0")) {
								aq.id(R.id.right_img).image(R.drawable.nav_collect);
							}else {
								aq.id(R.id.right_img).image(R.drawable.nav_collected);
							}
							aq.id(R.id.title_tv).text(takeoutDetailsBean.getName());
							aq.id(R.id.waimai_jiage).text("价格 "+takeoutDetailsBean.getPrice()+"元/份");
							aq.id(R.id.waimai_name).text(takeoutDetailsBean.getName());
							// The images field is a comma-separated list, and each entry is loaded
							// through mAdCycleViewListener.displayImage.
							takeaway_icv.setImageResources(takeoutDetailsBean.getImages().split(","),mAdCycleViewListener);
							aq.id(R.id.waimai_zhonglei).text(takeoutDetailsBean.getSummary());
							// A distance of "-1" is shown as "<1000km"; otherwise, for example,
							// "3.2" becomes "<3.2km".
							if (takeoutDetailsBean.getHotel().getDistance().equals("-1")) {
								
								aq.id(R.id.takeaway_distance).text("<1000km");
							}else {
								aq.id(R.id.takeaway_distance).text("<"+takeoutDetailsBean.getHotel().getDistance()+"km");
							}
							aq.id(R.id.takeaway_Dishes_ceshi).text(takeoutDetailsBean.getDesc());
							aq.id(R.id.waimai_illustrate).text(takeoutDetailsBean.getIllustrate());
							aq.id(R.id.hotel_name).text(takeoutDetailsBean.getHotel().getName());
							aq.id(R.id.takeaway_MenuSeries).text(takeoutDetailsBean.getSeries());
							aq.id(R.id.takeaway_ServiceRange).text(takeoutDetailsBean.getHotel().getServiceArea());
							aq.id(R.id.takeaway_Comment).text("共"+takeoutDetailsBean.getEvaluateCount()+"条评论 综合评分"+Util.TurnDouble(takeoutDetailsBean.getEvaluateScore())+"分");
						}else {
							Toast.makeText(TakeawayDetails.this, "暂无数据", Toast.LENGTH_LONG).show();
						}
					}else {
						Toast.makeText(TakeawayDetails.this, "系统错误", Toast.LENGTH_LONG).show();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
				//收藏
			case 2:
				try {
					String s= (String) msg.obj;
					if (s!=null) {
						JSONObject jo1 = new JSONObject(msg.obj
								.toString());
						// The icon and the flag change only on success, so the next click on the
						// favourite button sends a removal.
						if ("success".equals(jo1.getString("result"))) {
							aq.id(R.id.right_img).image(R.drawable.nav_collected);
							takeoutDetailsBean.setCollected("1");//添加收藏成功之后把状态改为已收藏状态
						}else {
							Toast.makeText(TakeawayDetails.this, "暂无数据", Toast.LENGTH_LONG).show();
						}
					}else {
						Toast.makeText(TakeawayDetails.this, "系统错误", Toast.LENGTH_LONG).show();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
				//取消收藏
			case 3:
				try {
					String s= (String) msg.obj;
					if (s!=null) {
						JSONObject jo1 = new JSONObject(msg.obj
								.toString());
						if ("success".equals(jo1.getString("result"))) {
							aq.id(R.id.right_img).image(R.drawable.nav_collect);
							takeoutDetailsBean.setCollected("0");//取消收藏成功之后把状态改为未收藏状态
							// TaocanActivity's subscriber reloads only on code 3, so it does not
							// act on this code-4 post.
							if (Util.getStrmessage(Const.PD, getApplicationContext()).equals("1")) {//如果是从收藏页面进的，取消收藏之后要把数据删除，所以做一个标记告诉收藏页面重新加载数据
								EventBus.getDefault().post(new shoucang_Event(4));
								TakeawayDetails.this.finish();
							}
						}else {
							Toast.makeText(TakeawayDetails.this, "暂无数据", Toast.LENGTH_LONG).show();
						}
					}else {
						Toast.makeText(TakeawayDetails.this, "系统错误", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			// Case 3 has no break and falls into default, which only breaks.
			default:
				break;
			}
		}
	};
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.takeaway_details, menu);
		return true;
	}
	
	/**
	 * Image clicks do nothing; each slide is loaded with display options built from the lunbo
	 * drawable.
	 */
	private ImageCycleView3.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView3.ImageCycleViewListener() {
		
		@Override
		public void onImageClick(int position, View imageView) {
		}
		
		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			ImageLoader.getInstance().displayImage(imageURL, imageView,Util.lunbo(R.drawable.lunbo));
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.back_img:
			onBackPressed();
			break;
			//收藏
		case R.id.right_img:
			// An empty stored user id means not logged in, which opens the login screen. Otherwise
			// a request is sent only once collected is non-null, that is, after the details have
			// loaded: 1 adds, 2 removes.
			if (Util.getStrmessage(Const.ID, this).equals("")) {
				gotoActivity(LoginActivity.class, false);
			}else if (takeoutDetailsBean.getCollected() != null) {
				if (takeoutDetailsBean.getCollected().equals("0")) {//未收藏
					addCollected(1);
				}else {
					addCollected(2);
				}
			}
			
			break;
			//联系厨子
		case R.id.detial_lianxi:
			// Uses the same login gate, then requires the hotel to have loaded before passing the
			// dish data to TakeChoiceActivity with type "take".
			if (Util.getStrmessage(Const.ID, this).equals("")) {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}else if (takeoutDetailsBean.getHotel() != null) {
				Bundle bundle = new Bundle();
				bundle.putString("type", "take");
				bundle.putString("dishID", takeoutDetailsBean.getDishID());
				bundle.putString("hotelId", takeoutDetailsBean.getHotelID());
				bundle.putString("hotelName", takeoutDetailsBean.getHotel().getName());
				bundle.putString("name", takeoutDetailsBean.getName());
				bundle.putString("price", takeoutDetailsBean.getPrice());
				bundle.putString("image", takeoutDetailsBean.getImages());
				gotoActivity(TakeChoiceActivity.class, false, bundle);
			}
			
			break;
			//点击评论 去评论页面
		case R.id.takeaway_click_Comment:
			// Unlike the other buttons, this one is not gated on login or on loaded details. The
			// dish id is passed under the key "chefID".
			Bundle bundle = new Bundle();
			bundle.putString("type", "3");
			bundle.putString("evaluateCount", takeoutDetailsBean.getEvaluateCount());
			bundle.putString("evaluateScore", Util.TurnDouble(takeoutDetailsBean.getEvaluateScore()));
			bundle.putString("chefID", takeoutDetailsBean.getDishID());
			gotoActivity(CommentActivity.class, false, bundle);
			break;
		default:
			break;
		}
	}


	/**
	 * Index 1 targets the Collection endpoint and 2 DeleteCollection, which are the only values
	 * onClick passes. Both send userID, type=dish and the dish id. The response becomes message 2
	 * or 3 to match, and the progress dialog shown here is dismissed in both callbacks.
	 */
	private void addCollected(final int index) {
		HTTP.showdialog(this, null);
		
		//1 添加 2删除
		String url  = null;
		switch (index) {
		case 1:
			
			url = Const.url.concat(Const.Collection);
			
			break;
		case 2:
			url = Const.url.concat(Const.DeleteCollection);
			break;
		default:
			break;
		}
		url +="?userID="+Util.getStrmessage(Const.ID, this);
		url +="&type=dish&id="+takeoutDetailsBean.getDishID();
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				// Dismissed before decoding, so the dialog closes whatever the body contains.
				HTTP.diddialog();
				try {
					String jsonString = new String(response,"UTF-8");
					Message message = new Message();
					switch (index) {
					case 1:
						message.what = 2;
						break;
					case 2:
						message.what = 3;
						break;
					default:
						break;
					}
					message.obj = jsonString;
					handler.sendMessage(message);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
				HTTP.diddialog();
				if (statusCode==0) {
					Util.t(TakeawayDetails.this, "网络连接错误");
				}else {
					Util.t(TakeawayDetails.this, "系统错误");
				}
				
			}
		});
		
	}
	
	
	/**
	 * 方法功能描述： 动态设置listview的高度
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView,
			ScrollView scrollView) {
		if (listView == null) {
			return;
		}
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		// Sums each item's measured height, then adds one divider between each pair of items. For
		// example, 3 items of 100 px with a 2 px divider give 2*2 + 300 = 304.
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED specs, so each item reports its natural size
			// without a width constraint.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		params.height = listView.getDividerHeight()
				* (listAdapter.getCount() - 1) + totalHeight;
		listView.setLayoutParams(params);

	}
	
}
