/*
 * Shows an order confirmation screen filled from Intent extras, lets the user pick a meal time in
 * a popup, checks the time, address and phone, and sends the order as query parameters to
 * Const.addorder. The response body is decoded and passed to the handler as message 1. On result
 * "success" the handler opens PayActivity with the order ID, order number, price and order type.
 * The activity is registered with EventBus between onCreate and onDestroy, and an OrderTpyeBean
 * event of type 1 closes it.
 */
package com.lanrovik.starchef;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.dordanor.starchef.R;

import com.lanrovik.starchef.bean.OrderTpyeBean;
import com.lanrovik.starchef.bean.SetMealOrderBean;
import com.lanrovik.starchef.uitls.Const;
import com.lanrovik.starchef.uitls.HTTP;
import com.lanrovik.starchef.uitls.Util;
import com.lanrovik.starchef.view.DatePickerPopWindow3;
import com.tandong.sa.activity.SmartActivity;
import com.tandong.sa.aq.AQuery;
import com.tandong.sa.eventbus.EventBus;
import com.tandong.sa.loopj.AsyncHttpResponseHandler;
import com.tandong.sa.loopj.RequestParams;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class TakeOrderActivity extends SmartActivity implements View.OnClickListener {
	/**
	 * Anchor view for the time picker popup, which also receives it. Its text is what the submit
	 * check reads.
	 */
	TextView textView_yongcan_time;
	/**
	 * Assigned in onClick just before SubmitOrders. The handler later reads its order type, so
	 * responses are only handled after this assignment.
	 */
	SetMealOrderBean setMealOrderBean;
	AQuery aq = new AQuery(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_take_order);
		// Needed for onEventMainThread to receive OrderTpyeBean events. It is paired with the
		// unregister in onDestroy so the bus drops this instance.
		EventBus.getDefault().register(this);
		findview();
		init();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	private void findview(){
		aq.id(R.id.back_img).visible();
		aq.id(R.id.back_img).clicked(this);
		aq.id(R.id.title_tv).text("订单详情");
		aq.id(R.id.textView_yongcan_time).clicked(this);
		aq.id(R.id.button1).clicked(this);
		textView_yongcan_time=(TextView) findViewById(R.id.textView_yongcan_time);
		// Type "2" switches the labels to set-meal wording, fills the address from the "address"
		// extra and locks it. Any other type keeps the takeout labels and leaves the address field
		// as it is.
		if ("2".equals(getIntent().getStringExtra("type"))) {
			aq.id(R.id.waimai_mingchen).text("套餐名称");
			aq.id(R.id.waimai_fenshu).text("套餐份数");
			aq.id(R.id.waimai_feiyong).text("套餐费用");
			EditText textView_fuwu_dizhi=(EditText) findViewById(R.id.textView_fuwu_dizhi);
			textView_fuwu_dizhi.setText(getIntent().getStringExtra("address"));
			textView_fuwu_dizhi.setFocusable(false);
			textView_fuwu_dizhi.setEnabled(false);
		}else {
			aq.id(R.id.waimai_mingchen).text("外卖名称");
			aq.id(R.id.waimai_fenshu).text("外卖份数");
			aq.id(R.id.waimai_feiyong).text("外卖费用");
		}
		// The phone field is prefilled from the value stored under Const.PHONE.
		aq.id(R.id.textView_lianxi_phone).text(Util.getStrmessage(Const.PHONE, this));
		aq.id(R.id.textView_suosu_jiudian).text(getIntent().getStringExtra("hotelName"));
		aq.id(R.id.textView_taocan_leixin).text(getIntent().getStringExtra("name"));
		aq.id(R.id.textView8).text(getIntent().getStringExtra("number"));
		// textView9 shows the price with the yuan suffix, while textView6 shows the bare extra.
		aq.id(R.id.textView9).text(getIntent().getStringExtra("price")+"元");
		aq.id(R.id.textView6).text(getIntent().getStringExtra("price"));
	}
	
	private void init(){
		
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.take_order, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:// 返回				
			onBackPressed();
			break;
		case R.id.textView_yongcan_time:// 用餐时间	
			pop1();
			break;			
		case R.id.button1:// 提交订单	
			// orderType stays empty when the type extra is neither "2" nor "3".
			String orderType="";
			if (getIntent().getStringExtra("type").equals("2")) {
				orderType="2";
			}else if(getIntent().getStringExtra("type").equals("3")){
				orderType="3";
			}
			String userID=Util.getStrmessage(Const.ID, this);		
			// A break here leaves the switch, so nothing is submitted until a time has been
			// chosen.
			if (aq.id(R.id.textView_yongcan_time).getText()==null||aq.id(R.id.textView_yongcan_time).getText().equals("")) {
				Util.t(this, "请先选择用餐时间");
				break;
			}
			SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:MM");
			String scheduleDate = aq.id(R.id.textView_yongcan_time).getText().toString();// 送餐时间
			// If formatting throws, the exception is only printed, and scheduleDate keeps the text
			// shown in the view.
			try{    
				scheduleDate=df.format(scheduleDate);    
		       }catch(Exception e){    
		           e.printStackTrace();    
		       }   
			// The address and then the phone are checked in this order. The first empty one shows
			// a toast and stops the submit.
			if (TextUtils.isEmpty(aq.id(R.id.textView_fuwu_dizhi).getText())) {
				Util.t(this, "请填写服务地址");
				break;
			}		
			String address = aq.id(R.id.textView_fuwu_dizhi).getText().toString();
			if (TextUtils.isEmpty(aq.id(R.id.textView_lianxi_phone).getText())) {
				Util.t(this, "请填写手机号码");
				break;
			}	
			String mobile=aq.id(R.id.textView_lianxi_phone).getText().toString();
			String dishID= getIntent().getStringExtra("dishID");//套餐ID
			String dishNumber=getIntent().getStringExtra("number");//订单份数
			String dishPrice=getIntent().getStringExtra("dishPrice");//定价(套餐和外卖的单价)
			String hotelID=getIntent().getStringExtra("hotelId");
			String Price= getIntent().getStringExtra("price");
			// Stored in the field rather than kept local so the handler can read the order type
			// when the response arrives.
			setMealOrderBean=new SetMealOrderBean(orderType, userID, mobile, address, scheduleDate, dishID, dishNumber, dishPrice, hotelID,Price);
			SubmitOrders(setMealOrderBean);
			break;
		default:
			break;
		}

	}
	/**
	 * 提交订单
	 */
	Handler handler=new Handler(){
		// Created on the main thread, so this runs there. Message 1 carries the response body as a
		// String, or null.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				try {
					String obj=(String) msg.obj;
					if (obj!=null) {
						JSONObject jsonobj=new JSONObject(msg.obj.toString());
						// Only a result of "success" leads on to payment. Any other result shows a
						// "no data" toast.
						if ("success".equals(jsonobj.getString("result"))&&jsonobj.getString("info")!=null) {
							JSONObject info=jsonobj.getJSONObject("info");
							Bundle bundle=new Bundle();
							bundle.putString("orderID", info.getString("orderID"));
							bundle.putString("orderNumber", info.getString("orderNumber"));
							bundle.putString("price", getIntent().getStringExtra("price"));
							// Any order type other than "2", including an empty one, is forwarded
							// to PayActivity as "3".
							if (setMealOrderBean.getOrderType().equals("2")) {
								bundle.putString("orderType", "2");
							}else {
								bundle.putString("orderType", "3");
							}
							gotoActivity(PayActivity.class, false, bundle);
						}else {
							Toast.makeText(TakeOrderActivity.this, "暂无数据", Toast.LENGTH_LONG).show();
						}
						
					}else {
						Toast.makeText(TakeOrderActivity.this, "订单提交失败，请稍后再试", Toast.LENGTH_LONG).show();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				break;

			default:
				break;
			}
		};
	};
	private void SubmitOrders(SetMealOrderBean setMealOrderBean) {
		// The progress dialog opened here is dismissed by diddialog in both the success and
		// failure callbacks.
		HTTP.showdialog(this, null);
		RequestParams params = new RequestParams();
		params.put("orderType", setMealOrderBean.getOrderType());
		params.put("userID", setMealOrderBean.getUserID());
		params.put("mobile", setMealOrderBean.getMobile());
		params.put("address", setMealOrderBean.getAddress());
		params.put("scheduleDate", setMealOrderBean.getScheduleDate());	
		params.put("dishID", setMealOrderBean.getDishID());
		params.put("dishNumber", setMealOrderBean.getDishNumber());
		params.put("dishPrice", setMealOrderBean.getDishPrice());
		params.put("hotelID", setMealOrderBean.getHotelID());
		// The order is sent as a GET request, so every field travels as a query parameter.
		HTTP.get(Const.addorder, params,new AsyncHttpResponseHandler() {		
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
				HTTP.diddialog();
				try {
					// The body is decoded as UTF-8 and handed to the handler instead of being
					// parsed in this callback.
					String str =new String(bytes,"UTF-8");
					Message msg=new Message();
					msg.what=1;
					msg.obj=str;							
					handler.sendMessage(msg);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}	
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] bytes,
					Throwable error) {
				HTTP.diddialog();
				// Status 0 means no HTTP response arrived and is reported as a network error. Any
				// other status shows a system error.
				if (statusCode==0) {
					Util.t(TakeOrderActivity.this, "网络连接错误");
				}else {
					Util.t(TakeOrderActivity.this, "系统错误");
				}
			}

		});
	}
	/**
	 * Dispatched on the main thread because of the onEventMainThread name. Type 1 finishes this
	 * screen, and other types are ignored.
	 */
	public void onEventMainThread(OrderTpyeBean orderTpyeBean) {
		if (orderTpyeBean.getType()==1) {
			finish();
		}	
	}
	private void pop1() {
		Date date = new Date();
		// The current time as a 14-digit year-to-second string is passed to the picker as its
		// starting value.
		DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		DatePickerPopWindow3 menuWindow = new DatePickerPopWindow3(this,textView_yongcan_time,format.format(date));
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the activity to half opacity while the popup is open. The dismiss listener restores
		// full opacity so the screen does not stay dim.
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);
		menuWindow.showAtLocation(textView_yongcan_time, Gravity.BOTTOM, 0, 0);
		menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
	}
}
