/*
 * Shows one chef's detail screen: onCreate reads a chef bean from the launching intent, labels
 * seven schedule columns with weekday names starting tomorrow, and requests that chef's details
 * from the server. Each HTTP success decodes the body as UTF-8 and posts it to the handler as a
 * Message whose what value picks the branch: 1 fills the screen from the detail JSON, 2 and 3
 * record a bookmark add or removal. The handler replaces chefBean with the parsed response, and
 * the click handlers read it for the reservation, comment and bookmark actions. The bookmark
 * button uses the bean's collected flag, kept current by the handler, to choose between adding and
 * deleting. The activity registers with the default EventBus in onCreate and unregisters in
 * onDestroy.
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import cn.dordanor.starchef.R;

import com.lanrovik.starchef.adapter.CommentAdapter;
import com.lanrovik.starchef.bean.ChefBean;
import com.lanrovik.starchef.bean.EvaluateBean;
import com.lanrovik.starchef.bean.FilterDataSource;
import com.lanrovik.starchef.bean.OrderTpyeBean;
import com.lanrovik.starchef.bean.ScheduleBean;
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves the back, bookmark, contact and comment views, all of which init registers
 * through aq.
 */
public class ChefActivity extends SmartActivity implements View.OnClickListener {
	private ImageCycleView3 chef_icv;
	private NoScrollListview noScrollListview;
	/**
	 * Bound to this activity; every view lookup and update in the class goes through aq.id(...).
	 */
	private AQuery aq = new AQuery(this);
	private int state = 1;
	/**
	 * Starts as the parcelable from the intent (init), is replaced by the server's parsed bean in
	 * handler case 1, and has its collected flag flipped by cases 2 and 3.
	 */
	private ChefBean chefBean;
	private List<String> strings = new ArrayList<String>();
	private ArrayList<EvaluateBean> evaluateBeans = new ArrayList<EvaluateBean>();
	private CommentAdapter commentAdapter;
	private ScrollView chef_sv;
	RelativeLayout detial_lianxi;
	/**
	 * Indexed with Sunday as 0 to match getWeekOfDate; the handler compares schedule day strings
	 * against these labels, so server day text must equal them exactly.
	 */
	private String[] weekDays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五",
			"星期六" };
	/**
	 * Created on the main thread, so messages run there after the current UI work; each branch
	 * expects a JSON body whose "result" must be "success" before it acts.
	 */
	Handler handler = new Handler(){		
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try {
					String message = (String) msg.obj;
					if (message != null) {
						// A body that is not valid JSON, or lacks a "result" key, throws
						// JSONException, which the catch below only prints, leaving the screen
						// unfilled.
						JSONObject json = new JSONObject(msg.obj.toString());
						if ("success".equals(json.getString("result"))) {
							if(json.getString("info") != null){
								Gson gson = new Gson();
								// Gson maps the "info" object onto a new ChefBean that replaces
								// the intent's bean, so later clicks and bookmark requests use
								// server data.
								chefBean = gson.fromJson(json.getString("info"),ChefBean.class);
								evaluateBeans = chefBean.getEvaluate();
								// The adapter gets the response's evaluation list, then the list
								// is resized to the full height of its items so it can expand
								// inside the scroll view.
								commentAdapter = new CommentAdapter(ChefActivity.this, evaluateBeans);
								noScrollListview.setAdapter(commentAdapter);
								ChefActivity.setListViewHeightBasedOnChildren(noScrollListview, chef_sv);
								// The same collected flag later decides in onClick whether a tap
								// adds or deletes the bookmark.
								if(chefBean.getCollected()){
									aq.id(R.id.right_img).image(R.drawable.nav_collected);
								}else{
									aq.id(R.id.right_img).image(R.drawable.nav_collect);
								}
								aq.id(R.id.title_tv).text(chefBean.getName());
								aq.id(R.id.chef_name).text(chefBean.getName());
								if(chefBean.getImages() != null){
									// Images arrive as one comma-separated string; each piece is
									// passed to the cycle view, which loads it through
									// mAdCycleViewListener.displayImage.
									chef_icv.setImageResources(chefBean.getImages().split(","),mAdCycleViewListener);
								}
								aq.id(R.id.chef_renshu).text(chefBean.getScheduleCount());
								// The numeric chef level is used as the key into
								// FilterDataSource.levelNames to get the displayed level name.
								aq.id(R.id.item_tv2_news).text(FilterDataSource.levelNames.get(chefBean.getChefLevel()));								
								aq.id(R.id.hotel_name).text(chefBean.getHotel().getName());
								aq.id(R.id.chef_age).text(chefBean.getAge() + "岁");
								// Stores the schedule in the static Const.scheduleBeans field,
								// where code outside this activity can read it.
								Const.scheduleBeans = chefBean.getSchedule();
								// Sex codes 0, 1 and 2 each set a fixed label; any other number
								// leaves the view unchanged, and a non-numeric string throws
								// NumberFormatException, which the JSONException catch does not
								// handle.
								switch (Integer.parseInt(chefBean.getSex())) {
								case 0:
									aq.id(R.id.chef_sex).text("未知");
									break;
								case 1:
									aq.id(R.id.chef_sex).text("男");
									break;
								case 2:
									aq.id(R.id.chef_sex).text("女");
									break;

								default:
									break;
								}								
								aq.id(R.id.chef_place).text(chefBean.getNativePlace());
								aq.id(R.id.chef_chefAge).text(chefBean.getChefAge() + "年");
								aq.id(R.id.chef_MenuSeries).text(chefBean.getMenuSeries());
								aq.id(R.id.chef_Dishes).text(chefBean.getSpecialty());
								// A distance of "-1" is shown as a fixed "<1000km"; any other
								// value is wrapped as "<" + value + "km", e.g. "12" gives "<12km".
								if(chefBean.getHotel().getDistance().equals("-1")){
									aq.id(R.id.chef_distance).text("<1000km");
								}else{
									aq.id(R.id.chef_distance).text("<" + chefBean.getHotel().getDistance() + "km");
								}								
								aq.id(R.id.chef_ServiceRange).text(chefBean.getHotel().getServiceArea());
								// Builds one line from the review count and the score as formatted
								// by Util.TurnDouble.
								aq.id(R.id.chef_Comment).text("共" + chefBean.getEvaluateCount() + "评论"+"  综合评分" + Util.TurnDouble(chefBean.getEvaluateScore()) + "分");
								// Matches each schedule entry's day to one of the seven column
								// labels set in init. Columns tv1 to tv7 paint the paiban6,
								// paiban7, paiban1, paiban2, paiban3, paiban4 and paiban5 image
								// rows in that order. Entries whose day matches no label are
								// skipped. Example: on a Friday tv1 holds weekDays[6], so the
								// entry with that day paints chef_paiban6_iv1 to iv3.
								for(int i=0;i<chefBean.getSchedule().size();i++){
									if(chefBean.getSchedule().get(i).getDay().equals(aq.id(R.id.tv1_xq).getText())){
										// In every slot, code 0 shows chef_icon1, 1 shows
										// chef_icon3 and 2 shows chef_icon2; other codes leave the
										// image as it was, and non-numeric codes throw
										// NumberFormatException.
										switch (Integer.parseInt(chefBean.getSchedule().get(i).getLunch())) {
										case 0:
											aq.id(R.id.chef_paiban6_iv1).image(R.drawable.chef_icon1);
											break;
										case 1:
											aq.id(R.id.chef_paiban6_iv1).image(R.drawable.chef_icon3);
											break;
										case 2:
											aq.id(R.id.chef_paiban6_iv1).image(R.drawable.chef_icon2);
											break;
										default:
											break;
										}
										switch (Integer.parseInt(chefBean.getSchedule().get(i).getDinner())) {
										case 0:
											aq.id(R.id.chef_paiban6_iv2).image(R.drawable.chef_icon1);
											break;
										case 1:
											aq.id(R.id.chef_paiban6_iv2).image(R.drawable.chef_icon3);
											break;
										case 2:
											aq.id(R.id.chef_paiban6_iv2).image(R.drawable.chef_icon2);
											break;
										default:
											break;
										}
										switch (Integer.parseInt(chefBean.getSchedule().get(i).getMidnight())) {
										case 0:
											aq.id(R.id.chef_paiban6_iv3).image(R.drawable.chef_icon1);
											break;
										case 1:
											aq.id(R.id.chef_paiban6_iv3).image(R.drawable.chef_icon3);
											break;
										case 2:
											aq.id(R.id.chef_paiban6_iv3).image(R.drawable.chef_icon2);
											break;
										default:
											break;
										}
									}else if(chefBean.getSchedule().get(i).getDay().equals(aq.id(R.id.tv2_xq).getText())){
										// Second column (tv2_xq) paints the paiban7 row with the
										// same code-to-icon mapping.
										switch (Integer.parseInt(chefBean.getSchedule().get(i).getLunch())) {
										case 0:
											aq.id(R.id.chef_paiban7_iv1).image(R.drawable.chef_icon1);
											break;
										case 1:
											aq.id(R.id.chef_paiban7_iv1).image(R.drawable.chef_icon3);
											break;
										case 2:
											aq.id(R.id.chef_paiban7_iv1).image(R.drawable.chef_icon2);
											break;
										default:
											break;
										}
										switch (Integer.parseInt(chefBean.getSchedule().get(i).getDinner())) {
										case 0:
											aq.id(R.id.chef_paiban7_iv2).image(R.drawable.chef_icon1);
											break;
										case 1:
											aq.id(R.id.chef_paiban7_iv2).image(R.drawable.chef_icon3);
											break;
										case 2:
											aq.id(R.id.chef_paiban7_iv2).image(R.drawable.chef_icon2);
											break;
										default:
											break;
										}
										switch (Integer.parseInt(chefBean.getSchedule().get(i).getMidnight())) {
										case 0:
											aq.id(R.id.chef_paiban7_iv3).image(R.drawable.chef_icon1);
											break;
										case 1:
											aq.id(R.id.chef_paiban7_iv3).image(R.drawable.chef_icon3);
											break;
										case 2:
											aq.id(R.id.chef_paiban7_iv3).image(R.drawable.chef_icon2);
											break;
										default:
											break;
										}
									}else if(chefBean.getSchedule().get(i).getDay().equals(aq.id(R.id.tv3_xq).getText())){
										// Third column (tv3_xq) paints the paiban1 row.
										switch (Integer.parseInt(chefBean.getSchedule().get(i).getLunch())) {
										case 0:
											aq.id(R.id.chef_paiban1_iv1).image(R.drawable.chef_icon1);
											break;
										case 1:
											aq.id(R.id.chef_paiban1_iv1).image(R.drawable.chef_icon3);
											break;
										case 2:
											aq.id(R.id.chef_paiban1_iv1).image(R.drawable.chef_icon2);
											break;
										default:
											break;
										}
										switch (Integer.parseInt(chefBean.getSchedule().get(i).getDinner())) {
										case 0:
											aq.id(R.id.chef_paiban1_iv2).image(R.drawable.chef_icon1);
											break;
										case 1:
											aq.id(R.id.chef_paiban1_iv2).image(R.drawable.chef_icon3);
											break;
										case 2:
											aq.id(R.id.chef_paiban1_iv2).image(R.drawable.chef_icon2);
											break;
										default:
											break;
										}
										switch (Integer.parseInt(chefBean.getSchedule().get(i).getMidnight())) {
										case 0:
											aq.id(R.id.chef_paiban1_iv3).image(R.drawable.chef_icon1);
											break;
										case 1:
											aq.id(R.id.chef_paiban1_iv3).image(R.drawable.chef_icon3);
											break;
										case 2:
											aq.id(R.id.chef_paiban1_iv3).image(R.drawable.chef_icon2);
											break;
										default:
											break;
										}
									}else if(chefBean.getSchedule().get(i).getDay().equals(aq.id(R.id.tv4_xq).getText())){
										// Fourth column (tv4_xq) paints the paiban2 row.
										switch (Integer.parseInt(chefBean.getSchedule().get(i).getLunch())) {
										case 0:
											aq.id(R.id.chef_paiban2_iv1).image(R.drawable.chef_icon1);
											break;
										case 1:
											aq.id(R.id.chef_paiban2_iv1).image(R.drawable.chef_icon3);
											break;
										case 2:
											aq.id(R.id.chef_paiban2_iv1).image(R.drawable.chef_icon2);
											break;
										default:
											break;
										}
										switch (Integer.parseInt(chefBean.getSchedule().get(i).getDinner())) {
										case 0:
											aq.id(R.id.chef_paiban2_iv2).image(R.drawable.chef_icon1);
											break;
										case 1:
											aq.id(R.id.chef_paiban2_iv2).image(R.drawable.chef_icon3);
											break;
										case 2:
											aq.id(R.id.chef_paiban2_iv2).image(R.drawable.chef_icon2);
											break;
										default:
											break;
										}
										switch (Integer.parseInt(chefBean.getSchedule().get(i).getMidnight())) {
										case 0:
											aq.id(R.id.chef_paiban2_iv3).image(R.drawable.chef_icon1);
											break;
										case 1:
											aq.id(R.id.chef_paiban2_iv3).image(R.drawable.chef_icon3);
											break;
										case 2:
											aq.id(R.id.chef_paiban2_iv3).image(R.drawable.chef_icon2);
											break;
										default:
											break;
										}
									}else if(chefBean.getSchedule().get(i).getDay().equals(aq.id(R.id.tv5_xq).getText())){
										// Fifth column (tv5_xq) paints the paiban3 row.
										switch (Integer.parseInt(chefBean.getSchedule().get(i).getLunch())) {
										case 0:
											aq.id(R.id.chef_paiban3_iv1).image(R.drawable.chef_icon1);
											break;
										case 1:
											aq.id(R.id.chef_paiban3_iv1).image(R.drawable.chef_icon3);
											break;
										case 2:
											aq.id(R.id.chef_paiban3_iv1).image(R.drawable.chef_icon2);
											break;
										default:
											break;
										}
										switch (Integer.parseInt(chefBean.getSchedule().get(i).getDinner())) {
										case 0:
											aq.id(R.id.chef_paiban3_iv2).image(R.drawable.chef_icon1);
											break;
										case 1:
											aq.id(R.id.chef_paiban3_iv2).image(R.drawable.chef_icon3);
											break;
										case 2:
											aq.id(R.id.chef_paiban3_iv2).image(R.drawable.chef_icon2);
											break;
										default:
											break;
										}
										switch (Integer.parseInt(chefBean.getSchedule().get(i).getMidnight())) {
										case 0:
											aq.id(R.id.chef_paiban3_iv3).image(R.drawable.chef_icon1);
											break;
										case 1:
											aq.id(R.id.chef_paiban3_iv3).image(R.drawable.chef_icon3);
											break;
										case 2:
											aq.id(R.id.chef_paiban3_iv3).image(R.drawable.chef_icon2);
											break;
										default:
											break;
										}
									}else if(chefBean.getSchedule().get(i).getDay().equals(aq.id(R.id.tv6_xq).getText())){
										// Sixth column (tv6_xq) paints the paiban4 row.
										switch (Integer.parseInt(chefBean.getSchedule().get(i).getLunch())) {
										case 0:
											aq.id(R.id.chef_paiban4_iv1).image(R.drawable.chef_icon1);
											break;
										case 1:
											aq.id(R.id.chef_paiban4_iv1).image(R.drawable.chef_icon3);
											break;
										case 2:
											aq.id(R.id.chef_paiban4_iv1).image(R.drawable.chef_icon2);
											break;
										default:
											break;
										}
										switch (Integer.parseInt(chefBean.getSchedule().get(i).getDinner())) {
										case 0:
											aq.id(R.id.chef_paiban4_iv2).image(R.drawable.chef_icon1);
											break;
										case 1:
											aq.id(R.id.chef_paiban4_iv2).image(R.drawable.chef_icon3);
											break;
										case 2:
											aq.id(R.id.chef_paiban4_iv2).image(R.drawable.chef_icon2);
											break;
										default:
											break;
										}
										switch (Integer.parseInt(chefBean.getSchedule().get(i).getMidnight())) {
										case 0:
											aq.id(R.id.chef_paiban4_iv3).image(R.drawable.chef_icon1);
											break;
										case 1:
											aq.id(R.id.chef_paiban4_iv3).image(R.drawable.chef_icon3);
											break;
										case 2:
											aq.id(R.id.chef_paiban4_iv3).image(R.drawable.chef_icon2);
											break;
										default:
											break;
										}
									}else if(chefBean.getSchedule().get(i).getDay().equals(aq.id(R.id.tv7_xq).getText())){
										// Seventh column (tv7_xq) paints the paiban5 row.
										switch (Integer.parseInt(chefBean.getSchedule().get(i).getLunch())) {
										case 0:
											aq.id(R.id.chef_paiban5_iv1).image(R.drawable.chef_icon1);
											break;
										case 1:
											aq.id(R.id.chef_paiban5_iv1).image(R.drawable.chef_icon3);
											break;
										case 2:
											aq.id(R.id.chef_paiban5_iv1).image(R.drawable.chef_icon2);
											break;
										default:
											break;
										}
										switch (Integer.parseInt(chefBean.getSchedule().get(i).getDinner())) {
										case 0:
											aq.id(R.id.chef_paiban5_iv2).image(R.drawable.chef_icon1);
											break;
										case 1:
											aq.id(R.id.chef_paiban5_iv2).image(R.drawable.chef_icon3);
											break;
										case 2:
											aq.id(R.id.chef_paiban5_iv2).image(R.drawable.chef_icon2);
											break;
										default:
											break;
										}
										switch (Integer.parseInt(chefBean.getSchedule().get(i).getMidnight())) {
										case 0:
											aq.id(R.id.chef_paiban5_iv3).image(R.drawable.chef_icon1);
											break;
										case 1:
											aq.id(R.id.chef_paiban5_iv3).image(R.drawable.chef_icon3);
											break;
										case 2:
											aq.id(R.id.chef_paiban5_iv3).image(R.drawable.chef_icon2);
											break;
										default:
											break;
										}
									}
								}								
								
							}else{
								Toast.makeText(ChefActivity.this, "暂无数据", Toast.LENGTH_LONG).show();
							}
						}else{
							// Any result other than "success" ends here with the no-data toast and
							// leaves the views as init set them.
							Toast.makeText(ChefActivity.this, "暂无数据", Toast.LENGTH_LONG).show();
						}
					}else{
						// Reached when the message carries no body string.
						Toast.makeText(ChefActivity.this, "系统错误", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {							
					e.printStackTrace();
				}
				break;
			// Answer to addCollected(1): on success the icon switches to collected and the flag
			// becomes true, so the next tap sends a delete.
			case 2:
				try {
					String message = (String) msg.obj;
					if (message != null) {
						JSONObject json = new JSONObject(msg.obj.toString());
						if ("success".equals(json.getString("result"))) {
							aq.id(R.id.right_img).image(R.drawable.nav_collected);
							chefBean.setCollected(true);
						}else{
							Toast.makeText(ChefActivity.this, "暂无数据",Toast.LENGTH_LONG).show();
						}
					}else{
						Toast.makeText(ChefActivity.this, "系统错误",Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Answer to addCollected(2): on success the icon returns to uncollected and the flag
			// becomes false.
			case 3:
				try {
					String message = (String) msg.obj;
					if (message != null) {
						JSONObject json = new JSONObject(msg.obj.toString());
						if ("success".equals(json.getString("result"))) {
							aq.id(R.id.right_img).image(R.drawable.nav_collect);
							chefBean.setCollected(false);
							// When the stored Const.PD value is "1", posts shoucang_Event(1) on
							// the default bus for its subscribers and closes this screen.
							if(Util.getStrmessage(Const.PD, ChefActivity.this.getApplicationContext()).equals("1")){
								EventBus.getDefault().post(new shoucang_Event(1));
								finish();
							}
						}else{
							Toast.makeText(ChefActivity.this, "暂无数据",Toast.LENGTH_LONG).show();
						}
					}else{
						Toast.makeText(ChefActivity.this, "系统错误",Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
		};
		
		/**
		 * Image clicks are ignored; displayImage loads each URL through the ImageLoader singleton
		 * with display options built by Util.lunbo from R.drawable.lunbo.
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findView, which looks up views in it.
		setContentView(R.layout.activity_chef);
		// Registration lets onEventMainThread close this screen on a matching OrderTpyeBean event.
		EventBus.getDefault().register(this);
		// findView must run before init, because the detail response fills the list and banner
		// views that findView assigns.
		findView();
		init();
	}

	/**
	 * Called by EventBus on the main thread for each posted OrderTpyeBean; type 1 closes the
	 * screen and other types are ignored.
	 */
	public void onEventMainThread(OrderTpyeBean orderTpyeBean) {
		if (orderTpyeBean.getType() == 1) {
			finish();
		}
	}
	private void findView() {
		chef_icv = (ImageCycleView3) findViewById(R.id.chef_icv);
		// The banner height is 70% of screen width; e.g. a 1080 px wide screen gives 1080 * 7 / 10
		// = 756 px.
		int width = Util.getScreenWidth(getApplicationContext());
		ViewGroup.LayoutParams params = chef_icv.getLayoutParams();
		params.height = width * 7 / 10;
		chef_icv.setLayoutParams(params);
		noScrollListview = (NoScrollListview) findViewById(R.id.chef_nsv);
		chef_sv = (ScrollView) findViewById(R.id.chef_sv);
		// Starts the page at its top.
		chef_sv.smoothScrollTo(0, 0);		
	}

	private void init() {
		// The intent must carry a "chef" parcelable; its chef ID is the only input the detail
		// request needs from it.
		chefBean = getIntent().getParcelableExtra("chef");	
		aq.id(R.id.back_img).clicked(this);
		aq.id(R.id.back_img).visible();
		aq.id(R.id.right_img).clicked(this);
		aq.id(R.id.right_img).image(R.drawable.nav_collect);
		aq.id(R.id.right_img).visible();	
		// Labels below are set before the response is handled, because the handler runs on the
		// main thread only after init returns.
		addData(chefBean.getChefID());
		aq.id(R.id.detial_lianxi).clicked(this);
		aq.id(R.id.chef_click_Comment).clicked(this);
		// the seven schedule columns start with tomorrow
		int week = getWeekOfDate() + 1;
		if (week >= 7) {
			week = week - 7;
		}	
		aq.id(R.id.tv1_xq).text(weekDays[week]);
		// Each step advances one day and wraps from 6 back to 0, so the seven labels always cover
		// seven different weekdays in order.
		if ((week + 1) < 7) {
			week = week + 1;
		} else {
			week = week + 1 - 7;
		}
		aq.id(R.id.tv2_xq).text(weekDays[week]);
		if ((week + 1) < 7) {
			week = week + 1;
		} else {
			week = week + 1 - 7;
		}
		aq.id(R.id.tv3_xq).text(weekDays[week]);
		if ((week + 1) < 7) {
			week = week + 1;
		} else {
			week = week + 1 - 7;
		}
		aq.id(R.id.tv4_xq).text(weekDays[week]);
		if ((week + 1) < 7) {
			week = week + 1;
		} else {
			week = week + 1 - 7;
		}
		aq.id(R.id.tv5_xq).text(weekDays[week]);
		if ((week + 1) < 7) {
			week = week + 1;
		} else {
			week = week + 1 - 7;
		}
		aq.id(R.id.tv6_xq).text(weekDays[week]);
		if ((week + 1) < 7) {
			week = week + 1;
		} else {
			week = week + 1 - 7;
		}
		aq.id(R.id.tv7_xq).text(weekDays[week]);
		
	}
	/**
	 * Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one gives 0 to
	 * 6, the weekDays index; the two clamps keep the result in that range. Uses the device's
	 * default time zone.
	 */
	public static int getWeekOfDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));

        int w = calendar.get(Calendar.DAY_OF_WEEK) - 1;

        if (w < 0)
            w = 0;
        if (w > 6)
            w = w - 7;

        return w;
    }
	/**
	 * Shows the progress dialog, then builds the detail URL from the base, the chef id and any
	 * stored non-empty user ID, latitude and longitude. Values are appended without encoding.
	 * Example: id 12, stored user 5 and no coordinates give "...?id=12&userID=5".
	 */
	private void addData(String id) {
		HTTP.showdialog(this,null);
		String url = Const.url + Const.ChefDetail;
		url += "?id=" + id;
		if(!Util.getStrmessage(Const.ID, this).equals("")){
			url += "&userID=" + Util.getStrmessage(Const.ID, this);
		}
		if(!Util.getStrmessage(Const.Latitude, this).equals("")){
			url += "&latitude=" + Util.getStrmessage(Const.Latitude, this);
		}
		if(!Util.getStrmessage(Const.Longitude, this).equals("")){
			url += "&longitude=" + Util.getStrmessage(Const.Longitude, this);
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				// The dialog is dismissed on both success and failure.
				HTTP.diddialog();
				String success;
				try {
					// The UTF-8 body is posted as what 1, so the handler's detail branch parses
					// it.
					success = new String(response, "UTF-8");
					Message msg = new Message();
					msg.what = 1;
					msg.obj = success;
					handler.sendMessage(msg);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse,
					Throwable error) {
				HTTP.diddialog();
				// Status 0 means no HTTP response arrived, shown as a network error; any other
				// status is shown as a system error.
				if (statusCode == 0) {
					Util.t(ChefActivity.this, "网络连接错误");
				} else {
					Util.t(ChefActivity.this, "系统错误");
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.chef, menu);
		return true;
	}
	/**
	 * Contact and bookmark need a stored user ID and otherwise open the login screen; the comment
	 * screen opens without one.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.detial_lianxi:
			if (Util.getStrmessage(Const.ID, this).equals("")) {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}else{
				// Passes the bean, hotel id, hotel name and schedule list to the reservation
				// screen.
				Intent intent = new Intent(this,ReservationActivity.class);
				Bundle bundle = new Bundle();
				bundle.putParcelable("chef", chefBean);
				bundle.putString("id", chefBean.getHotelID());
				bundle.putString("HotelName", chefBean.getHotel().getName());
				bundle.putSerializable("ScheduleBean", chefBean.getSchedule());
				intent.putExtras(bundle);
				startActivity(intent);
			}
			
			break;
		case R.id.chef_click_Comment:
			// The comment screen gets type "1", the review count, the score formatted as on this
			// screen, and the chef id.
			Bundle bundleC = new Bundle();
			bundleC.putString("type", "1");
			bundleC.putString("evaluateCount", chefBean.getEvaluateCount());
			bundleC.putString("evaluateScore", Util.TurnDouble(chefBean.getEvaluateScore()));
			bundleC.putString("chefID", chefBean.getChefID());
			gotoActivity(CommentActivity.class, false, bundleC);
			break;
		case R.id.back_img:
			onBackPressed();
			break;
		case R.id.right_img:
			if (Util.getStrmessage(Const.ID, this).equals("")) {
				gotoActivity(LoginActivity.class, false);
			}else{
				// The collected flag picks delete (2) for a bookmarked chef and add (1) otherwise.
				if(chefBean != null){
					if (chefBean.getCollected()) {
						addCollected(2);
					} else {
						addCollected(1);
					}
				}else{
					Util.t(ChefActivity.this,"数据加载中，请稍后再操作");
				}				
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Index 1 selects the add endpoint and 2 the delete endpoint; both send the same query, and
	 * the response is routed to handler case 2 or 3.
	 */
	private void addCollected(final int index) {
		HTTP.showdialog(this,null);
		String url = null;
		switch (index) {
		case 1:
			url = Const.url + Const.Collection;// 添加
			break;
		case 2:
			url = Const.url + Const.DeleteCollection;// 取消
			break;
		default:
			break;
		}
		// Example: user 5 and chef 12 give "?userID=5&type=chef&id=12".
		url += "?userID=" + Util.getStrmessage(Const.ID, this);
		url += "&type=chef&id=" + chefBean.getChefID();
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				HTTP.diddialog();
				String success;
				try {
					success = new String(response, "UTF-8");
					Message msg = new Message();
					// Maps index 1 to what 2 and index 2 to what 3, so the handler knows which
					// icon and flag value to set.
					switch (index) {
					case 1:
						msg.what = 2;
						break;
					case 2:
						msg.what = 3;
						break;					
					default:
						break;
					}
					msg.obj = success;
					handler.sendMessage(msg);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse,
					Throwable error) {
				// Failure only dismisses the dialog and shows a toast; the icon and the collected
				// flag stay as they were.
				HTTP.diddialog();
				if (statusCode == 0) {
					Util.t(ChefActivity.this, "网络连接错误");
				} else {
					Util.t(ChefActivity.this, "系统错误");
				}
			}
		});
	}
	/**
	 * Measures every adapter item at unspecified size and sums their heights, adding one divider
	 * between each pair of items. The total is applied to the list's own layout params.
	 * Example: three items of 100 px with a 2 px divider give 100 * 3 + 2 * 2 = 304.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView,
			ScrollView scrollview) {
		// A null list or a list with no adapter is left unchanged.
		if (listView == null)
			return;

		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Math.max keeps the divider count at zero for an empty adapter, so its height becomes 0
		// instead of going negative.
		params.height = totalHeight
				+ (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		listView.setLayoutParams(params);
	}
	
	@Override
	protected void onResume() {		
		super.onResume();
		// Cycling starts each time the screen resumes; onPause and onDestroy each call
		// pushImageCycle on the same view.
		chef_icv.startImageCycle();
	}


	@Override
	protected void onPause() {		
		super.onPause();		
		chef_icv.pushImageCycle();
	}


	@Override
	protected void onDestroy() {		
		super.onDestroy();		
		chef_icv.pushImageCycle();
		// Pairs with the registration in onCreate, so this destroyed activity stops receiving bus
		// events.
		EventBus.getDefault().unregister(this);
	}
}
