/*
 * Builds and submits a booking for a chef service, then hands the new order to the payment screen.
 * The launching Intent supplies the chef, the service package, the service and ingredient prices,
 * and the hotel and dish ids. findview shows these with a total of service plus ingredient price.
 * The user picks a date and then a time through two popups. The waiter selection returns from
 * ServicePersonnelActivity through onActivityResult, which reads Const.waiterBeans and adjusts the
 * total. Submitting builds an OrderBean and sends it with a GET to Const.addorder. The handler
 * opens PayActivity with the returned order id. An EventBus event of type 1 closes this screen.
 */
package com.lanrovik.starchef;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.dordanor.starchef.R;

import com.lanrovik.starchef.bean.ChefBean;
import com.lanrovik.starchef.bean.ChefServiceBean;
import com.lanrovik.starchef.bean.OrderBean;
import com.lanrovik.starchef.bean.OrderTpyeBean;
import com.lanrovik.starchef.bean.WaiterBean;
import com.lanrovik.starchef.uitls.Const;
import com.lanrovik.starchef.uitls.HTTP;
import com.lanrovik.starchef.uitls.Util;
import com.lanrovik.starchef.view.DatePickerPopWindow;
import com.lanrovik.starchef.view.DatePickerPopWindow2;
import com.tandong.sa.activity.SmartActivity;
import com.tandong.sa.aq.AQuery;
import com.tandong.sa.eventbus.EventBus;
import com.tandong.sa.loopj.AsyncHttpResponseHandler;
import com.tandong.sa.loopj.RequestParams;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class ChefOrderActivity extends SmartActivity implements
		View.OnClickListener {// 厨师 订单详情 界面

	/**
	 * Bound to this activity and used to look up views by id, set their text and wire clicks to
	 * onClick.
	 */
	AQuery aq = new AQuery(this);
	private ChefBean chefBean;
	// 厨师——服务
	private ChefServiceBean chefServiceBean = new ChefServiceBean();
	/**
	 * These are kept as the strings the Intent supplied. Both are passed to Double.parseDouble for
	 * the total, so they must be numeric text.
	 */
	private String DishPrice; // 套餐——食材费用
	private String ServicePrice; // 套餐——服务费用
	TextView textView_yongcan_riqi, textView_yongcan_time; // 日期，时间
	/**
	 * Assigned just before submission; the response handler reads its material and waiter prices.
	 */
	private OrderBean orderBean; // 订单信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chef_order);
		// Paired with the unregister in onDestroy so the bus drops its reference to this activity.
		EventBus.getDefault().register(this);
		findview();
		init();
	}

	/*
	 * EventBus 事件监听
	 */
	public void onEventMainThread(OrderTpyeBean tpyeBean) {
		// Only type 1 closes the screen; other types are ignored. The onEventMainThread name makes
		// EventBus deliver the event on the UI thread.
		if (tpyeBean.getType() == 1) {
			finish();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/*
	 * 查找控件的方法
	 */
	private void findview() {
		// The chef and service extras are dereferenced right below, so the caller must supply
		// both.
		chefBean = getIntent().getParcelableExtra("chef");
		chefServiceBean = (ChefServiceBean) getIntent().getSerializableExtra(
				"chefServiceBean");
		DishPrice = getIntent().getStringExtra("DishPrice");
		ServicePrice = getIntent().getStringExtra("ServicePrice");

		// 厨师姓名
		aq.id(R.id.textView_chushi_name).text(chefBean.getName());
		// 服务酒店名称
		aq.id(R.id.textView_suosu_jiudian).text(
				getIntent().getStringExtra("HotelName"));
		// 套餐名称
		aq.id(R.id.textView_taocan_leixin).text(chefServiceBean.getName());
		// 服务费用
		aq.id(R.id.textView_fuwu_money).text(ServicePrice);
		// 食材费用
		aq.id(R.id.textView_shicai_money).text(DishPrice);

		aq.id(R.id.back_img).clicked(this);
		aq.id(R.id.back_img).visible();
		aq.id(R.id.title_tv).text("订单详情");

		// 提交订单
		aq.id(R.id.button1).clicked(this);
		// 设置用餐人联系方式
		aq.id(R.id.textView_lianxi_phone).text(
				Util.getStrmessage(Const.PHONE, this));
		// 用餐日期
		textView_yongcan_riqi = (TextView) findViewById(R.id.textView_yongcan_riqi);
		// 用餐时间
		textView_yongcan_time = (TextView) findViewById(R.id.textView_yongcan_time);

		aq.id(R.id.textView_yongcan_riqi).clicked(this);
		textView_yongcan_time.setOnClickListener(this);

		// 选择点菜
		aq.id(R.id.relout_dingdan_jiu).clicked(this);
		// 选择服务人员
		aq.id(R.id.relout_dingdan_ten).clicked(this);

		// 设置总价
		aq.id(R.id.textView6)
				.text(""
						+ (Double.parseDouble(ServicePrice) + Double
								.parseDouble(DishPrice)));

	}

	private void init() {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.chef_order, menu);
		return true;
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {

		// The time popup is seeded with the chosen date, so a new date clears any time picked for
		// the old one.
		case R.id.textView_yongcan_riqi:// 选择用餐日期
			pop1();
			textView_yongcan_time.setText("");
			break;

		case R.id.textView_yongcan_time:// 选择用餐时间
			if (aq.id(R.id.textView_yongcan_riqi).getText() == null
					|| aq.id(R.id.textView_yongcan_riqi).getText().equals("")) {
				Util.t(this, "请先选择日期");
			} else {
				pop2(aq.id(R.id.textView_yongcan_riqi).getText().toString());

			}
			break;
		case R.id.relout_dingdan_jiu:// 选择点菜
			gotoActivity(FoodActivity.class, false);
			break;
		case R.id.relout_dingdan_ten:// 选择服务人员
			Intent intent = new Intent(ChefOrderActivity.this,
					ServicePersonnelActivity.class);
			intent.putExtra("HotelId", getIntent().getStringExtra("HotelId"));
			startActivityForResult(intent, 0);
			break;
		case R.id.button1:// 提交订单
			// Type "1" marks a chef order; the handler passes the same value to PayActivity.
			String orderType = "1";
			String userID = Util.getStrmessage(Const.ID, this);
			if (aq.id(R.id.textView_yongcan_riqi).getText() == null
					|| aq.id(R.id.textView_yongcan_riqi).getText()
							.equals("")
					|| aq.id(R.id.textView_yongcan_time).getText() == null
					|| aq.id(R.id.textView_yongcan_time).getText()
							.equals("")) {
				Util.t(this, "请先选择用餐时间");
				break;
			}
			// Parsing and reformatting zero-pads the date and time fields into one fixed pattern.
			// If parsing fails, the joined text is sent unchanged.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String scheduleDate = aq.id(R.id.textView_yongcan_riqi).getText()
					.toString()
					+ " "
					+ aq.id(R.id.textView_yongcan_time).getText().toString();
			try {
				scheduleDate = df.format(df.parse(scheduleDate));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// The phone field is prefilled from the stored Const.PHONE value but is still checked
			// here.
			if (TextUtils.isEmpty(aq.id(R.id.textView_lianxi_phone).getText())) {

				Util.t(this, "请填写手机号码");
				break;
			}
			String mobile = aq.id(R.id.textView_lianxi_phone).getText()
					.toString();
			if (TextUtils.isEmpty(aq.id(R.id.textView_fuwu_dizhi).getText())) {
				Util.t(this, "请填写服务地址");
				break;
			}
			String address = aq.id(R.id.textView_fuwu_dizhi).getText()
					.toString();
			String chefID = chefBean.getChefID();
			String chefServiceID = chefServiceBean.getChefServiceID();
			String chefPrice = ServicePrice;
			String hasMaterial;
			String materialPrice;
			// Ingredient text equal to "0.0" means no ingredients: hasMaterial "0" with a zero
			// price. Any other text is sent as the price with hasMaterial "1".
			if (aq.id(R.id.textView_shicai_money).getText() == null
					|| aq.id(R.id.textView_shicai_money).getText()
							.equals("0.0")) {
				hasMaterial = "0";
				materialPrice = "00.0";
			} else {
				hasMaterial = "1";
				materialPrice = aq.id(R.id.textView_shicai_money).getText()
						.toString();
			}
			String waiterPrice;
			String OrderWaiter = "";
			// Waiters are encoded as "waiterID|number" joined by commas. For example, waiter A
			// with 2 people and waiter B with 1 give "A|2,B|1". This branch relies on beans having
			// been set by onActivityResult.
			if (aq.id(R.id.textView_fuwu_renyuan).getText() == null
					|| aq.id(R.id.textView_fuwu_renyuan).getText()
							.equals("0.0")) {
				waiterPrice = "0.0";
			} else {
				waiterPrice = aq.id(R.id.textView_fuwu_renyuan).getText()
						.toString();

				for (int i = 0; i < beans.size(); i++) {
					if (i != 0) {
						OrderWaiter += ",";
					}
					OrderWaiter += beans.get(i).getWaiterID() + "|"
							+ beans.get(i).getNumber();

				}
			}
			// The dish price is sent as "0.0"; the dish id, dish count and hotel id come from the
			// launching Intent.
			String dishPrice = "0.0";
			String dishID = getIntent().getStringExtra("dishID");
			String dishNumber = getIntent().getStringExtra("dishNumber");
			String hotelID = getIntent().getStringExtra("HotelId");

			orderBean = new OrderBean(orderType, userID, mobile, address,
					chefID, chefServiceID, scheduleDate, chefPrice,
					hasMaterial, materialPrice, waiterPrice, dishPrice,
					OrderWaiter, dishID, dishNumber, hotelID);
			SubmitOrders(orderBean);

			break;
		case R.id.back_img:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	/**
	 * Copies every OrderBean field into a query parameter of the same name; note the capitalised
	 * "OrderWaiter" key. The dialog is closed first in both callbacks.
	 */
	private void SubmitOrders(OrderBean orderBean) {
		HTTP.showdialog(ChefOrderActivity.this, null);
		RequestParams params = new RequestParams();
		params.put("orderType", orderBean.getOrderType());
		params.put("userID", orderBean.getUserID());
		params.put("mobile", orderBean.getMobile());
		params.put("address", orderBean.getAddress());
		params.put("chefID", orderBean.getChefID());
		params.put("chefServiceID", orderBean.getChefServiceID());
		params.put("scheduleDate", orderBean.getScheduleDate());
		params.put("chefPrice", orderBean.getChefPrice());
		params.put("hasMaterial", orderBean.getHasMaterial());
		params.put("materialPrice", orderBean.getMaterialPrice());
		params.put("waiterPrice", orderBean.getWaiterPrice());
		params.put("dishPrice", orderBean.getDishPrice());
		params.put("OrderWaiter", orderBean.getOrderWaiter());
		params.put("dishID", orderBean.getDishID());
		params.put("dishNumber", orderBean.getDishNumber());
		params.put("hotelID", orderBean.getHotelID());

		HTTP.get(Const.addorder, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				HTTP.diddialog();
				try {
					String result = new String(response, "UTF-8");
					Message message = new Message();
					message.what = 1;
					message.obj = result;
					handler.sendMessage(message);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable arg3) {
				HTTP.diddialog();
				// Status 0 means no response reached the app, so it shows a network-error message;
				// other codes show a system error.
				if (statusCode == 0) {
					Util.t(ChefOrderActivity.this, "网络连接错误");
				} else {
					Util.t(ChefOrderActivity.this, "系统错误");
				}
			}
		});

	}

	/**
	 * Handles the submit response on the UI thread. A success result must carry an "info" object
	 * with orderID and orderNumber. These go to PayActivity along with the prices and the
	 * displayed total, which already includes any waiter price. A malformed response only prints a
	 * stack trace, without a toast.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 1:
				try {
					String result = (String) msg.obj;
					if (result != null) {
						JSONObject jo1 = new JSONObject(msg.obj.toString());
						if (("success").equals(jo1.getString("result"))
								&& jo1.getString("info") != null) {

							JSONObject jsonObject = jo1.getJSONObject("info");
							Bundle bundle = new Bundle();
							bundle.putString("orderID", jsonObject.getString("orderID"));
							bundle.putString("orderNumber", jsonObject.getString("orderNumber"));
							bundle.putString("servicePrice", ServicePrice);
							
							bundle.putString("materialPrice", orderBean.getMaterialPrice());
							bundle.putString("waiterPrice", orderBean.getWaiterPrice());
							bundle.putString("totalPrice",""+aq.id(R.id.textView6).getText());
							bundle.putString("orderType", "1");
							gotoActivity(PayActivity.class, false, bundle);
						} else {
							Toast.makeText(ChefOrderActivity.this, "订单提交失败，请稍后再试", Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(ChefOrderActivity.this, "订单提交失败，请稍后再试", Toast.LENGTH_LONG).show();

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
	/**
	 * Points at Const.waiterBeans as it stood at the last selection result; it stays null until
	 * then.
	 */
	private List<WaiterBean> beans;
	/**
	 * Holds the waiter price last added to the total, so the next selection can take it back out
	 * first.
	 */
	private String waiter_pirce=null;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {// 回调

		// Only the result code is checked, and ServicePersonnelActivity is the only screen started
		// for a result here. The returned data must carry a "price" extra.
		switch (resultCode) {
		case RESULT_OK: {// 选择 服务人员界面
			//避免重复添加服务人员费用
			if(waiter_pirce!=null){
				
				// Example: total 350.5, first selection 100 gives 450.5. A second selection of 80
				// first subtracts 100 (350.5), then adds 80, giving 430.5.
				aq.id(R.id.textView6).text(
						"" + (Double.parseDouble(aq.id(R.id.textView6).getText().toString()) -Double.parseDouble(waiter_pirce)));
				waiter_pirce=null;
			}
	
			

			aq.id(R.id.textView_fuwu_renyuan).text(
					data.getExtras().getString("price"));
			beans = Const.waiterBeans;

			// Builds a summary such as "2男/1女" from each bean's count and sex, where sex "1" maps
			// to 男. An empty list gives "0男/0女".
			String number = "";
			if (beans.size() > 0) {
				for (int i = 0; i < beans.size(); i++) {
					if (i != 0) {
						number += "/";
					}

					number += beans.get(i).getNumber();
					if (beans.get(i).getSex().equals("1"))
						number += "男";
					else
						number += "女";

				}
			} else {
				number = "0男/0女";
			}
			waiter_pirce=data.getExtras().getString("price");
			aq.id(R.id.textView12).text(number);
			aq.id(R.id.textView6).text(
					"" + (Double.parseDouble(aq.id(R.id.textView6).getText().toString()) + Double.parseDouble(waiter_pirce)));
		}
		}

	}

	/**
	 * 弹出框1
	 */
	private void pop1() {

		// Seeds the date popup with the current time as yyyyMMddHHmmss and gives it the date view.
		Date date = new Date();
		DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");

		DatePickerPopWindow popWindow = new DatePickerPopWindow(this,
				textView_yongcan_riqi, df.format(date));
		// The window is dimmed to half opacity while the popup shows; the dismiss listener
		// restores it to 1.
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.alpha = 0.5f;
		this.getWindow().setAttributes(lp);
		popWindow.showAtLocation(textView_yongcan_riqi, Gravity.BOTTOM, 0, 0);
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			// 在dismiss中恢复透明度
			public void onDismiss() {
				WindowManager.LayoutParams lp = ChefOrderActivity.this
						.getWindow().getAttributes();
				lp.alpha = 1f;
				ChefOrderActivity.this.getWindow().setAttributes(lp);
			}
		});
	}

	/**
	 * 弹出框2
	 */
	private void pop2(String riqi) {
		Date date = new Date();
		DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");

		// Unlike pop1, the time popup also gets the chosen date string along with the current
		// time.
		DatePickerPopWindow2 popWindow = new DatePickerPopWindow2(this,
				textView_yongcan_time, riqi, df.format(date));
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.alpha = 0.5f;
		this.getWindow().setAttributes(lp);
		popWindow.showAtLocation(textView_yongcan_time, Gravity.BOTTOM, 0, 0);
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			// 在dismiss中恢复透明度
			public void onDismiss() {
				WindowManager.LayoutParams lp = ChefOrderActivity.this
						.getWindow().getAttributes();
				lp.alpha = 1f;
				ChefOrderActivity.this.getWindow().setAttributes(lp);
			}
		});
	}
}
