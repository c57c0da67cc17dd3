/*
 * Shows one hotel's detail page as a single-row list. The constructor shows a loading dialog and
 * sends the detail request. The JSON response is posted to a Handler, which fills the views held
 * in the shared holder1 field. The Handler also sets up the favourite icon passed in by the host
 * screen; tapping it calls addCollected, whose replies come back through the same Handler as
 * message codes 2 and 3. The Handler writes into holder1, so getView must have built the row
 * before the detail response is handled.
 */
package com.lanrovik.starchef.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dordanor.starchef.R;

import com.lanrovik.starchef.CommentActivity;
import com.lanrovik.starchef.LoginActivity;
import com.lanrovik.starchef.bean.ChefBean;
import com.lanrovik.starchef.bean.EvaluateBean;
import com.lanrovik.starchef.bean.shoucang_Event;
import com.lanrovik.starchef.uitls.Const;
import com.lanrovik.starchef.uitls.HTTP;
import com.lanrovik.starchef.uitls.Util;
import com.lanrovik.starchef.view.ImageCycleView3;
import com.lanrovik.starchef.view.NoScrollGridView;
import com.lanrovik.starchef.view.NoScrollListview;
import com.tandong.sa.eventbus.EventBus;
import com.tandong.sa.json.Gson;
import com.tandong.sa.json.reflect.TypeToken;
import com.tandong.sa.loopj.AsyncHttpClient;
import com.tandong.sa.loopj.AsyncHttpResponseHandler;
import com.tandong.sa.loopj.RequestParams;
import com.tandong.sa.zUImageLoader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class HotelAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * VIEW_TYPE is the number of view types and TYPE_1 is the only type id. getItemViewType
	 * returns TYPE_1 for every position, so each switch below has one reachable case.
	 */
	final int VIEW_TYPE = 1;
	final int TYPE_1 = 0;
	/**
	 * evaluateScore and evaluateCount stay null until the Handler parses the detail response. The
	 * "more" click listener reads them at click time.
	 */
	private String id, evaluateScore, evaluateCount;
	private ImageView right_img;
	private ChefAdapter chefAdapter;
	private CommentAdapter commentAdapter;
	private List<ChefBean> chefs = new ArrayList<ChefBean>();
	private List<EvaluateBean> lists = new ArrayList<EvaluateBean>();

	/**
	 * getView assigns holder1 and the Handler reads it later, so both work on the same row views.
	 */
	ViewHolder1 holder1 = null;
	private String[] mImageUrl;
	/**
	 * Mirrors the server's favourite state. It is set from the detail response, set to true after
	 * a successful add and to false after a successful remove. The icon click reads it to choose
	 * which request to send.
	 */
	private boolean collected;

	/**
	 * Building the adapter starts the network request at once. The dialog shown here is closed by
	 * the Handler or by onFailure.
	 */
	public HotelAdapter(Context context, String id, ImageView right_img) {
		mContext = context;
		this.id = id;
		this.right_img = right_img;
		// 加载数据显示dialog
		HTTP.showdialog(context, null);
		show();
	}

	@Override
	public int getItemViewType(int position) {
		return TYPE_1;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE;
	}

	@Override
	public int getCount() {
		// The whole hotel page is one row.
		return 1;
	}
	
	
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
			case TYPE_1:
				holder1 = new ViewHolder1();
				if (convertView == null) {
					convertView = View.inflate(mContext, R.layout.item_hotel_one, null);
					holder1.ad_view = (ImageCycleView3) convertView.findViewById(R.id.hotel_ad_view);
					// The cycle starts as soon as the view is inflated. The Handler later calls
					// pushImageCycle before it sets the image URLs.
					holder1.ad_view.startImageCycle();
					holder1.gv_service = (NoScrollGridView) convertView.findViewById(R.id.hotel_gv_service);

					holder1.hotel_name = (TextView) convertView.findViewById(R.id.hotel_name);
					holder1.hotel_scheduleCount = (TextView) convertView.findViewById(R.id.hotel_scheduleCount);

					holder1.hotel_summary = (TextView) convertView.findViewById(R.id.hotel_summary);
					holder1.hotel_namexx = (TextView) convertView.findViewById(R.id.hotel_namexx);
					holder1.hotel_type = (TextView) convertView.findViewById(R.id.hotel_type);
					holder1.hotel_star = (TextView) convertView.findViewById(R.id.hotel_star);
					holder1.hotel_city = (TextView) convertView.findViewById(R.id.hotel_city);
					holder1.hotel_chef = (TextView) convertView.findViewById(R.id.hotel_chef);

					holder1.hotel_menuSeries = (TextView) convertView.findViewById(R.id.hotel_menuSeries);
					holder1.hotel_address = (TextView) convertView.findViewById(R.id.hotel_address);

					holder1.item_hotel_chef = (NoScrollListview) convertView.findViewById(R.id.item_hotel_chef);
					holder1.item_hotel_pinglun = (NoScrollListview) convertView.findViewById(R.id.item_hotel_pinglun);
					holder1.hotel_evaluateCount = (TextView) convertView.findViewById(R.id.hotel_evaluateCount);
					holder1.hotel_evaluateScore = (TextView) convertView.findViewById(R.id.hotel_evaluateScore);
					holder1.hotel_distance = (TextView) convertView.findViewById(R.id.hotel_distance);
					holder1.item_hotel_more = (TextView) convertView.findViewById(R.id.item_hotel_more);
					holder1.hotel_serviceArea = (TextView) convertView.findViewById(R.id.hotel_serviceArea);
				}
				// The tag lets a recycled convertView get its holder back without calling
				// findViewById again.
				convertView.setTag(holder1);
				break;
			}
		} else {
			switch (type) {
			case TYPE_1:
				holder1 = (ViewHolder1) convertView.getTag();
				break;
			}
		}

		switch (type) {
		case TYPE_1:// 顶部
			// A new HomeserviceAdapter, built from the context and the hotel id, is set on every
			// getView call.
			holder1.gv_service.setAdapter(new HomeserviceAdapter(mContext, id));
			// The listener reads evaluateScore and evaluateCount when it is clicked. Before the
			// response has been parsed it passes nulls.
			holder1.item_hotel_more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(mContext, CommentActivity.class);
					intent.putExtra("hotelID", id);
					intent.putExtra("evaluateScore", evaluateScore);
					intent.putExtra("evaluateCount", evaluateCount);
					mContext.startActivity(intent);
				}
			});
			break;
		}
		return convertView;
	}

	private final class ViewHolder1 {
		private ImageCycleView3 ad_view;
		private NoScrollGridView gv_service;
		private TextView hotel_name;
		private TextView hotel_scheduleCount;
		private TextView hotel_summary;
		private NoScrollListview item_hotel_chef;
		private NoScrollListview item_hotel_pinglun;
		// 下面信息
		private TextView hotel_namexx;
		private TextView hotel_type;
		private TextView hotel_star;
		private TextView hotel_city;
		private TextView hotel_chef;
		private TextView hotel_menuSeries;
		private TextView hotel_address;
		private TextView hotel_serviceArea;
		private TextView hotel_evaluateCount;
		private TextView hotel_evaluateScore;
		private TextView hotel_distance;
		private TextView item_hotel_more;
	}

	/**
	 * Always sends the hotel id. userID, latitude and longitude are added only when their stored
	 * values are non-empty, so a user who is logged out and has no stored location sends just the
	 * id.
	 */
	public void show() {
		RequestParams params = new RequestParams();
		params.put("id", id);
		if (!Util.getStrmessage(Const.ID, mContext).equals("")) {
			params.put("userID", Util.getStrmessage(Const.ID, mContext));
		}
		if (!Util.getStrmessage(Const.Latitude, mContext).equals("")) {
			params.put("latitude", Util.getStrmessage(Const.Latitude, mContext));
		}
		if (!Util.getStrmessage(Const.Longitude, mContext).equals("")) {
			params.put("longitude", Util.getStrmessage(Const.Longitude, mContext));
		}
		// onSuccess decodes the bytes as UTF-8 and posts the string with what=1, so parsing and
		// view updates run on mhandler's looper.
		HTTP.get(Const.hotelxq, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				String result;
				try {
					result = new String(response, "UTF-8");
					Log.e("酒店详情", result);
					Message msg = new Message();
					msg.what = 1;
					msg.obj = result;
					mhandler.sendMessage(msg);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
				// Status 0 means no HTTP response arrived, and the code only closes the dialog.
				// Any other status also shows a toast with the code.
				if (statusCode == 0) {
					HTTP.diddialog();
				} else {
					Util.t(mContext, "系统错误" + statusCode);
					HTTP.diddialog();
				}
			}
		});
	}

	// 解析JSON数据
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Code 1 is the detail response from show(). Codes 2 and 3 are the add and remove
			// favourite replies from addCollected.
			switch (msg.what) {
			case 1:
				try {
					String s = (String) msg.obj;
					if (s != null) {
						JSONObject jo1 = new JSONObject(s);
						// The page is filled only when result is "success" and info is not null.
						// Otherwise a toast appears and the dialog closes. A JSONException also
						// closes the dialog.
						if ("success".equals(jo1.getString("result"))) {
							if(!jo1.isNull("info")){
								JSONObject jo2 = new JSONObject(jo1.getString("info"));
								holder1.hotel_name.setText(jo2.getString("name"));
								holder1.hotel_scheduleCount.setText(jo2.getString("scheduleCount"));
								holder1.hotel_summary.setText(jo2.getString("summary"));
								if (jo2.getString("images") != null) {
										// images is a comma-separated URL list; for example
										// "a.jpg,b.jpg" gives two slides.
										mImageUrl = jo2.getString("images").split(",");
										holder1.ad_view.pushImageCycle();
										holder1.ad_view.setImageResources(mImageUrl, mAdCycleViewListener);
								}
								int screenW = Util.getScreenWidth(mContext);
								ViewGroup.LayoutParams lp = holder1.ad_view.getLayoutParams();
								// The banner height is 70% of the screen width; for example, 1080
								// px wide gives 756 px.
								lp.height = screenW * 7 / 10;
								holder1.ad_view.setLayoutParams(lp);
								holder1.hotel_namexx.setText(jo2.getString("name"));
								holder1.hotel_type.setText(jo2.getString("type"));
								holder1.hotel_star.setText(jo2.getString("star") + "星");
								holder1.hotel_city.setText(jo2.getString("city"));
								holder1.hotel_chef.setText(jo2.getString("chefCount") + "名");
								holder1.hotel_menuSeries.setText(jo2.getString("menuSeries"));
								holder1.hotel_address.setText(jo2.getString("address"));
								holder1.hotel_serviceArea.setText(jo2.getString("serviceArea"));
								evaluateCount = jo2.getString("evaluateCount");
								evaluateScore = jo2.getString("evaluateScore");
								holder1.hotel_evaluateCount.setText("共" + evaluateCount + "条评论");
								holder1.hotel_evaluateScore.setText("综合评分" + Util.TurnDouble(evaluateScore) + "分");
								// A distance of "-1" is shown as "<1000km". Any other value is
								// shown as "<" + value + "km", so "5" becomes "<5km".
								if (jo2.getString("distance").equals("-1")) {
									holder1.hotel_distance.setText("<1000km");
								} else {
									holder1.hotel_distance.setText("<" + jo2.getString("distance") + "km");
								}
								// Errors while parsing the chef or evaluate arrays are caught
								// here, so the favourite icon setup and the dialog dismissal still
								// run. If the chef array fails to parse, the evaluate list is not
								// set either.
								try {
									Gson gson = new Gson();
										chefs = gson.fromJson(jo2.getString("chef"),
												new TypeToken<List<ChefBean>>() {
												}.getType());
									chefAdapter = new ChefAdapter(mContext, chefs, id, jo2.getString("name"));
									holder1.item_hotel_chef.setAdapter(chefAdapter);
									
									lists = gson.fromJson(jo2.getString("evaluate"),new TypeToken<List<EvaluateBean>>() { }.getType());
									commentAdapter = new CommentAdapter(mContext, lists);
									holder1.item_hotel_pinglun.setAdapter(commentAdapter);
								} catch (Exception e) {
								}

								// If "collected" is missing, a JSONException skips the icon setup
								// and goes to the outer catch, which closes the dialog.
								collected = jo2.getBoolean("collected");
								if (collected) {
									right_img.setImageResource(R.drawable.nav_collected);
								} else {
									right_img.setImageResource(R.drawable.nav_collect);
								}
								 
								// A user with an empty stored ID is sent to LoginActivity.
								// Otherwise collected picks the request: 2 removes the favourite
								// and 1 adds it.
								right_img.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										if (Util.getStrmessage(Const.ID, mContext).equals("")) {
											Intent intent = new Intent(mContext, LoginActivity.class);
											mContext.startActivity(intent);
										} else {
											if (collected) {
												addCollected(2);
											} else {
												addCollected(1);
											}
										}
									}
								});
								// 加载数据成功取消dialog
								HTTP.diddialog();
							}else{
								Toast.makeText(mContext, "暂无数据", Toast.LENGTH_LONG).show();
								HTTP.diddialog();
							}
						} else {
							Toast.makeText(mContext, "暂无数据", Toast.LENGTH_LONG).show();
							HTTP.diddialog();
						}
					} else {
						Toast.makeText(mContext, "系统错误", Toast.LENGTH_LONG).show();
						HTTP.diddialog();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					HTTP.diddialog();
				}
				break;
			case 2:// 收藏
				try {
					String s = (String) msg.obj;
					if (s != null) {
						JSONObject jo1 = new JSONObject(msg.obj.toString());
						if ("success".equals(jo1.getString("result"))) {
							// On success the icon and flag are updated locally, without fetching
							// the details again.
							right_img.setImageResource(R.drawable.nav_collected);
							collected = true;
						} else {
							Toast.makeText(mContext, "暂无数据", Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(mContext, "系统错误", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 3:// 取消收藏
				try {
					String s = (String) msg.obj;
					if (s != null) {
						JSONObject jo1 = new JSONObject(msg.obj.toString());
						if ("success".equals(jo1.getString("result"))) {
							right_img.setImageResource(R.drawable.nav_collect);
							collected = false;
							
							// When the stored PD value is "1", a successful removal posts
							// shoucang_Event(2) and finishes the host. The cast means mContext
							// must then be an Activity. MallAdapter stores "0" in PD.
							if(Util.getStrmessage(Const.PD, mContext).equals("1")){
								EventBus.getDefault().post(new shoucang_Event(2));
								((Activity)mContext).finish();
							}
						} else {
							Toast.makeText(mContext, "暂无数据", Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(mContext, "系统错误", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
	
	/**
	 * 轮播图
	 */
	private ImageCycleView3.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView3.ImageCycleViewListener() {

		// Tapping a slide does nothing.
		@Override
		public void onImageClick(int position, View imageView) {
		}

		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			// Each slide URL is loaded through the shared ImageLoader, using the options
			// Util.lunbo builds from the lunbo drawable.
			ImageLoader.getInstance().displayImage(imageURL, imageView, Util.lunbo(R.drawable.lunbo));
		}

	};
	

	// 添加或取消收藏（酒店）
	private void addCollected(final int index) {
		// index 1 calls the Collection endpoint and index 2 calls DeleteCollection. Both send the
		// same query string.
		HTTP.showdialog(mContext, null);
		String url = null;
		switch (index) {
		case 1:// 收藏
			url = Const.url + Const.Collection;
			break;
		case 2:// 取消收藏
			url = Const.url + Const.DeleteCollection;
			break;
		}
		// For example, userID 7 and hotel 12 give "?userID=7&type=hotel&id=12" after the base URL.
		url += ("?userID=" + Util.getStrmessage(Const.ID, mContext));
		url += ("&type=hotel&id=" + id);
		// Uses its own AsyncHttpClient with a URL built by hand, instead of going through
		// HTTP.get.
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				// The dialog closes before decoding, so it closes even if decoding throws.
				HTTP.diddialog();
				String result;
				try {
					result = new String(response, "UTF-8");
					Message message = new Message();
					// Index 1 maps to message code 2 and index 2 maps to code 3, so the Handler
					// knows which icon and flag value to set.
					switch (index) {
					case 1:
						message.what = 2;
						break;
					case 2:
						message.what = 3;
						break;
					}
					message.obj = result;
					mhandler.sendMessage(message);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
				HTTP.diddialog();
				// Status 0 shows a network connection error; any other status shows a system
				// error.
				if (statusCode == 0) {
					Util.t(mContext, "网络连接错误");
				} else {
					Util.t(mContext, "系统错误");
				}
			}
		});
	}
}
