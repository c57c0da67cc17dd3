/*
 * Shows an order's price breakdown from the intent extras and pays for it through either the
 * Alipay or the WeChat SDK. The confirm button picks the channel from the two radio buttons, and
 * each channel's method fetches signed order data from the server by order id. The response is
 * posted as a Message to `handler`, which runs on the main thread. For Alipay it stores
 * `nosign`/`sign` and calls `pay`, which runs `PayTask` on a worker thread and reports to
 * `mHandler`. For WeChat it builds a `PayReq` and sends it through `msgApi`. EventBus is
 * registered in onCreate and unregistered in onDestroy, so OrderTpyeBean events can close the
 * screen while it exists.
 */
package com.lanrovik.starchef;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import cn.dordanor.starchef.R;

import com.alipay.sdk.app.PayTask;
import com.lanrovik.starchef.bean.OrderTpyeBean;
import com.lanrovik.starchef.bean.PayResult;
import com.lanrovik.starchef.bean.shoucang_Event;
import com.lanrovik.starchef.uitls.Const;
import com.lanrovik.starchef.uitls.HTTP;
import com.lanrovik.starchef.uitls.Util;
import com.tandong.sa.activity.SmartActivity;
import com.tandong.sa.aq.AQuery;
import com.tandong.sa.eventbus.EventBus;
import com.tandong.sa.loopj.AsyncHttpResponseHandler;
import com.tandong.sa.loopj.RequestParams;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends SmartActivity implements View.OnClickListener {

	/**
	 * Created in onCreate with a null app id; the WeChat branch of `handler` registers the
	 * server-supplied appid on it before sending the request.
	 */
	private IWXAPI	msgApi;
	AQuery			aq	= new AQuery(this);
	String			orderID;
	String			orderType;
	/**
	 * Filled by `handler` case 1 from the server's "info" object and joined in `pay`, so `pay`
	 * must run only after that branch has set both fields.
	 */
	private String	sign;
	private String	nosign;
	private String	ding_pan;
	RadioButton		rb1;
	RadioButton		rb2;
	String			servicePrice;
	String			materialPrice;
	String			waiterPrice;
	String			orderNumber;

	/**
	 * A second way into the WeChat flow that skips the radio-button check done in onClick.
	 */
	private View.OnClickListener wx = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			getWeixinVoucher();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		// Registering here lets `onEventMainThread` receive OrderTpyeBean posts, and the matching
		// unregister in onDestroy keeps the bus from holding a finished activity.
		msgApi = WXAPIFactory.createWXAPI(this, null);
		EventBus.getDefault().register(this);
		findView();
		init();
	}

	private void findView() {
		aq.id(R.id.title_tv).text("订单详情");
		aq.id(R.id.back_img).clicked(this);
		aq.id(R.id.button1).clicked(this);
		aq.id(R.id.back_img).visible();
		aq.id(R.id.RelativeLayout_zfb).clicked(this);
		aq.id(R.id.RelativeLayout_wx).clicked(this);
		rb1 = (RadioButton) findViewById(R.id.rb1);
		rb2 = (RadioButton) findViewById(R.id.rb2);
		// The buttons ignore direct taps, so their state changes only through the row clicks in
		// onClick, which always set them to opposite values.
		rb1.setClickable(false);
		rb2.setClickable(false);
		Const.orderID = getIntent().getStringExtra("orderID");
		// The "orderType" extra is a precondition, because a missing extra gives null and this
		// `equals` call throws. Type "1" shows the three price lines and a separate total. Types
		// "2" and "3" show one price as both the line and the total. Any other value leaves every
		// section's visibility as the layout set it.
		if (getIntent().getStringExtra("orderType").equals("1")) {
			aq.id(R.id.pay_ll1).visible();
			aq.id(R.id.pay_ll2).gone();
			aq.id(R.id.pay_ll3).gone();
			aq.id(R.id.pay_rl2_tv2).text(getIntent().getStringExtra("servicePrice"));
			aq.id(R.id.pay_rl3_tv2).text(getIntent().getStringExtra("materialPrice"));
			aq.id(R.id.pay_rl4_tv2).text(getIntent().getStringExtra("waiterPrice"));
			aq.id(R.id.orderNumber).text("订单号:" + getIntent().getStringExtra("orderNumber"));
			aq.id(R.id.textView6).text(getIntent().getStringExtra("totalPrice"));
		}
		else if (getIntent().getStringExtra("orderType").equals("2")) {
			aq.id(R.id.pay_ll1).gone();
			aq.id(R.id.pay_ll2).visible();
			aq.id(R.id.pay_ll3).gone();
			aq.id(R.id.orderNumber).text("订单号:" + getIntent().getStringExtra("orderNumber"));
			aq.id(R.id.pay_rl5_tv2).text(getIntent().getStringExtra("price"));
			aq.id(R.id.textView6).text(getIntent().getStringExtra("price"));
		}
		else if (getIntent().getStringExtra("orderType").equals("3")) {
			aq.id(R.id.pay_ll1).gone();
			aq.id(R.id.pay_ll2).gone();
			aq.id(R.id.pay_ll3).visible();
			aq.id(R.id.orderNumber).text("订单号:" + getIntent().getStringExtra("orderNumber"));
			aq.id(R.id.pay_rl6_tv2).text(getIntent().getStringExtra("price"));
			aq.id(R.id.textView6).text(getIntent().getStringExtra("price"));
		}
	}

	/**
	 * EventBus calls this on the main thread, and only type 1 closes the screen.
	 */
	public void onEventMainThread(OrderTpyeBean tpyeBean) {
		int type = tpyeBean.getType();
		if (type == 1) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void init() {

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.pay, menu);
		return true;
	}

	/**
	 * The progress dialog opened here is dismissed either at the top of `handler.handleMessage` or
	 * in onFailure. A status code of 0 means no HTTP response arrived, which is reported as a
	 * connection error.
	 */
	protected void getZhiFuBaoVoucher() {
		HTTP.showdialog(PayActivity.this, "调起支付宝支付中，请稍后");
		RequestParams params = new RequestParams();
		params.put("orderid", getIntent().getStringExtra("orderID"));
		HTTP.get(Const.getPay, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String str = "";
				try {
					str = new String(responseBody, "UTF-8");
					// A `what` of 1 routes the body to the Alipay branch of `handler`.
					Message message = new Message();
					message.what = 1;
					message.obj = str;
					handler.sendMessage(message);
				}
				catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

				HTTP.diddialog();
				if (statusCode == 0) {
					Util.t(PayActivity.this, "网络连接错误");
				}
				else {
					Util.t(PayActivity.this, "系统错误");
				}
			}
		});
	}

	/**
	 * Created on the main thread without a Looper argument, so every message runs on the main
	 * thread, where toasts and SDK calls are allowed. The dialog is dismissed first for every
	 * `what`.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			HTTP.diddialog();
			switch (msg.what) {
			case 1:// 支付宝支付请求服务器

				try {
					String str = (String) (msg.obj);
					if (str != null) {
						JSONObject object1 = new JSONObject(msg.obj.toString());
						// `getString` throws JSONException when "info" is absent, so that case
						// ends in the catch below rather than in the "no data" toast.
						if ("success".equals(object1.getString("result")) && object1.getString("info") != null) {
							JSONObject object = object1.getJSONObject("info");
							nosign = object.getString("nosign");
							sign = object.getString("sign");
							// `pay` does not read its View argument, so whatever `getCurrentFocus`
							// returns, null included, is fine.
							pay(getCurrentFocus());
						}
						else {
							Toast.makeText(PayActivity.this, "暂无数据", Toast.LENGTH_LONG).show();
						}
					}
					else {
						Toast.makeText(PayActivity.this, "系统错误", Toast.LENGTH_LONG).show();
					}
				}
				catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 2:// 微信支付请求服务器
				try {

					// This branch catches every exception and does nothing, so a malformed
					// response ends the attempt with no message to the user.
					String str = msg.obj.toString();
					JSONObject jsonObject = new JSONObject(str);
					String suc = jsonObject.getString("result");
					String message = jsonObject.getString("message");
					System.out.println("dggg======>>>>>>>>>" + suc);
					if (suc.equals("success")) {
						JSONObject info = jsonObject.getJSONObject("info");
						// The app id is also kept in the shared `Const.APP_ID` for code outside
						// this class.
						Const.APP_ID = info.getString("appid");
						msgApi.registerApp(info.getString("appid"));
						PayReq request = new PayReq();
						request.appId = info.getString("appid");
						request.partnerId = info.getString("partnerid");
						request.prepayId = info.getString("prepayid");
						request.packageValue = info.getString("package");
						request.nonceStr = info.getString("noncestr");
						request.timeStamp = info.getString("timestamp");
						request.sign = info.getString("sign");
						msgApi.sendReq(request);

					}
					else {
						Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
					}

				}
				catch (Exception e) {
				}

				break;
			case 3:// 订单确认请求服务器
				try {
					String str = (String) (msg.obj);
					if (str != null) {
						JSONObject object1 = new JSONObject(msg.obj.toString());
						// The screen finishes before the event is posted, so this instance still
						// receives its own OrderTpyeBean(1) because it is not yet unregistered;
						// any other registered screen also gets it.
						if ("success".equals(object1.getString("result"))) {
							PayActivity.this.finish();
							EventBus.getDefault().post(new OrderTpyeBean(1));
						}
						else {
							Toast.makeText(PayActivity.this, "暂无数据", Toast.LENGTH_LONG).show();
						}
					}
					else {
						Toast.makeText(PayActivity.this, "系统错误", Toast.LENGTH_LONG).show();
					}
				}
				catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		}

	};

	/**
	 * These codes belong only to `mHandler` and do not overlap in meaning with the 1–3 codes used
	 * by `handler`.
	 */
	private static final int	SDK_PAY_FLAG	= 1;
	private static final int	SDK_CHECK_FLAG	= 2;

	private Handler				mHandler		= new Handler() {
													@SuppressWarnings("unused")
													public void handleMessage(Message msg) {
														switch (msg.what) {
														case SDK_PAY_FLAG: {
															PayResult payResult = new PayResult((String) msg.obj);

															// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
															String resultInfo = payResult.getResult();

															String resultStatus = payResult.getResultStatus();

															// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
															if (TextUtils.equals(resultStatus, "9000")) {
																Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();

																PayActivity.this.finish();
																// A null `Const.ding_pan` posts OrderTpyeBean(1).
																// The value "dingdan" posts shoucang_Event(1), which
																// makes QuanbudingdanActivity refresh, and resets
																// the flag so the next payment takes the default
																// path. Any other value posts no event.
																if (Const.ding_pan == null) {
																	EventBus.getDefault().post(new OrderTpyeBean(1));
																}
																else {

																	if (Const.ding_pan.equals("dingdan")) {
																		EventBus.getDefault().post(new shoucang_Event(1));
																		Const.ding_pan = null;
																	}
																}

															}
															else {
																// 判断resultStatus 为非“9000”则代表可能支付失败
																// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
																if (TextUtils.equals(resultStatus, "8000")) {
																	Toast.makeText(PayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

																}
																else {
																	// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
																	Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

																}
															}
															break;
														}
														case SDK_CHECK_FLAG: {
															// `msg.obj` here is the Boolean that `check` posts.
															Toast.makeText(PayActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
															break;
														}
														default:
															break;
														}
													}
												};

	/**
	 * Example: with `nosign` = a=1 and `sign` = X, `payInfo` becomes a=1&sign="X"&sign_type="RSA".
	 */
	public void pay(View v) {

		/**
		 * 完整的符合支付宝参数规范的订单信息
		 */
		final String payInfo = nosign + "&sign=\"" + sign + "\"&" + getSignType();

		// `PayTask.pay` blocks until the payment UI returns, so it runs on its own thread and
		// hands the result string to `mHandler` for the main thread.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(PayActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * check whether the device has authentication alipay account.
	 * 
	 */
	public void check(View v) {
		// Follows the same pattern as `pay`, with the account check run off the main thread and
		// the result posted as SDK_CHECK_FLAG.
		Runnable checkRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask payTask = new PayTask(PayActivity.this);
				// 调用查询接口，获取查询结果
				boolean isExist = payTask.checkAccountIfExist();

				Message msg = new Message();
				msg.what = SDK_CHECK_FLAG;
				msg.obj = isExist;
				mHandler.sendMessage(msg);
			}
		};

		Thread checkThread = new Thread(checkRunnable);
		checkThread.start();

	}

	/**
	 * get the sdk version. 获取SDK版本号
	 * 
	 */
	public void getSDKVersion() {
		// Unlike `pay` and `check`, this runs on the calling thread.
		PayTask payTask = new PayTask(this);
		String version = payTask.getVersion();
		Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 获取签名方式
	 * 
	 */
	public String getSignType() {
		return "sign_type=\"RSA\"";
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// If neither radio button is checked, the else branch still takes the WeChat path.
		case R.id.button1:
			// 确认支付
			if (rb1.isChecked()) {
				getZhiFuBaoVoucher();
			}
			else {
				getWeixinVoucher();
			}
			break;
		case R.id.RelativeLayout_zfb:
			rb1.setChecked(true);
			rb2.setChecked(false);
			break;
		case R.id.RelativeLayout_wx:
			rb1.setChecked(false);
			rb2.setChecked(true);
			break;
		case R.id.back_img:
			// 返回
			onBackPressed();
			break;

		default:
			break;
		}
	}

	/**
	 * This mirrors `getZhiFuBaoVoucher` but uses the WeChat endpoint and posts `what` 2.
	 */
	protected void getWeixinVoucher() {
		HTTP.showdialog(PayActivity.this, "调起微信支付中，请稍后");
		RequestParams params = new RequestParams();
		params.put("orderid", getIntent().getStringExtra("orderID"));
		HTTP.get(Const.getWinxin, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String str = "";
				try {
					str = new String(responseBody, "UTF-8");
					Message message = new Message();
					message.what = 2;
					message.obj = str;
					handler.sendMessage(message);
				}
				catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

				HTTP.diddialog();
				if (statusCode == 0) {
					Util.t(PayActivity.this, "网络连接错误");
				}
				else {
					Util.t(PayActivity.this, "系统错误");
				}
			}
		});
	}

	/**
	 * Sends a confirmation with status "1" and the stored user id, and the reply goes to `handler`
	 * case 3. No dialog is opened here, yet onSuccess dismisses one.
	 */
	protected void SubmitOrder() {
		RequestParams params = new RequestParams();
		params.put("orderid", getIntent().getStringExtra("orderID"));
		params.put("userID", Util.getStrmessage(Const.ID, PayActivity.this));
		params.put("status", "1");
		HTTP.get(Const.user_dingdan_queren, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				HTTP.diddialog();
				String str = "";
				try {
					str = new String(responseBody, "UTF-8");
					Message message = new Message();
					message.what = 3;
					message.obj = str;
					handler.sendMessage(message);
				}
				catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

				if (statusCode == 0) {
					Util.t(PayActivity.this, "网络连接错误");
				}
				else {
					Util.t(PayActivity.this, "系统错误");
				}
			}
		});
	}
}
