/*
 * Binds a list of order beans to order rows, each showing the order number, title, summary,
 * schedule date, total price, an image and a status-dependent action button. Tapping a row opens
 * one of two detail screens, chosen by order type. Tapping the button acts on the status: status 0
 * fetches the order's details over HTTP and passes the reply to handle, which opens PayActivity;
 * status 1 sends a confirmation request whose reply goes to handle_two, which shows a toast and
 * posts an EventBus event; status 2 opens the review screen. Both network callbacks hand the
 * response text to a Handler as Message.obj before any JSON is parsed.
 */
package com.lanrovik.starchef.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dordanor.starchef.R;

import com.lanrovik.starchef.DingdanpingjiaActivity;
import com.lanrovik.starchef.DingdanxiangqingActivity;
import com.lanrovik.starchef.DingdanxiangqingTwoActivity;
import com.lanrovik.starchef.PayActivity;
import com.lanrovik.starchef.bean.dingdan_bean;
import com.lanrovik.starchef.bean.shoucang_Event;
import com.lanrovik.starchef.uitls.Const;
import com.lanrovik.starchef.uitls.Util;
import com.tandong.sa.eventbus.EventBus;
import com.tandong.sa.loopj.AsyncHttpClient;
import com.tandong.sa.loopj.AsyncHttpResponseHandler;
import com.tandong.sa.zUImageLoader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 订单适配器
 * */
@SuppressLint("UseValueOf")
public class Dingdan_Adapter extends BaseAdapter {
	/**
	 * Used to inflate rows, start activities, read the stored user ID and show toasts. Every
	 * intent here adds FLAG_ACTIVITY_NEW_TASK, so starting activities works even when this is not
	 * an Activity context.
	 */
	private Context content;
	/**
	 * The constructor stores the caller's list reference, so changes made through it show up here.
	 * Callers must call notifyDataSetChanged after changing it so the list redraws.
	 */
	public List<dingdan_bean> lists;
	public Dingdan_Adapter(Context content, List<dingdan_bean> lists) {
		this.content = content;
		this.lists = lists;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {

		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The position doubles as the ID, so IDs change whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its views looked up once, then cached in the tag. Recycled
		// rows reuse that cached holder.
		if (convertView == null) {
			convertView = View.inflate(content, R.layout.item_dingdan, null);
			holder = new ViewHolder();
			holder.dingdan_hao = (TextView) convertView.findViewById(R.id.textView_dingdan_hao);
			holder.fukuan_zhuangtai = (TextView) convertView.findViewById(R.id.textView_fukuan_zhuangtai);

			holder.chushi_name = (TextView) convertView.findViewById(R.id.textView_chushi_name);
			holder.chushi_caishe = (TextView) convertView.findViewById(R.id.textView_caishe);
			holder.dingdan_time = (TextView) convertView.findViewById(R.id.textView_shijian);
			holder.dingdan_money = (TextView) convertView.findViewById(R.id.textView_shifu_money);
			holder.zhuan_tai = (Button) convertView.findViewById(R.id.button_zhuang_tai);
			holder.chushi_image = (ImageView) convertView.findViewById(R.id.item_iv_dingdan);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final dingdan_bean dingdanbean = lists.get(position);
		holder.dingdan_hao.setText("订单号 : " + dingdanbean.getOrderNumber());
		// The button text is set only for statuses 0, 1, 2, 3 and -1. A recycled row bound to any
		// other status keeps the text it last showed.
		if (dingdanbean.getStatus().equals("0")) {
			holder.zhuan_tai.setText("去付款");
		}
		if (dingdanbean.getStatus().equals("1")) {
			holder.zhuan_tai.setText("确认订单");
		}
		if (dingdanbean.getStatus().equals("2")) {
			holder.zhuan_tai.setText("去评价");
		}
		if (dingdanbean.getStatus().equals("3")) {
			holder.zhuan_tai.setText("已评价");
		}
		// Cancelled orders get a bordered grey button. Every other status sets the orange fill and
		// white text again, which undoes the grey style when a row that last showed a cancelled
		// order is recycled.
		if (dingdanbean.getStatus().equals("-1")) {
			holder.zhuan_tai.setBackgroundResource(R.drawable.shape_biankuang);
			holder.zhuan_tai.setTextColor(0xff949494);
			holder.zhuan_tai.setText("已取消");
		} else {
			holder.zhuan_tai.setBackgroundColor(0xffe8541e);
			holder.zhuan_tai.setTextColor(0xffffffff);
		}

		// Loads the order image with display options built by Util.lunbo from item_icon1.
		ImageLoader.getInstance().displayImage(dingdanbean.getImage(), holder.chushi_image, Util.lunbo(R.drawable.item_icon1));
		holder.chushi_name.setText(dingdanbean.getTitle());
		holder.chushi_caishe.setText(dingdanbean.getSummary());
		holder.dingdan_time.setText(dingdanbean.getScheduleDate());
		holder.dingdan_money.setText(dingdanbean.getTotalPrice());
		// The payment label uses the same status codes as the button. For example, status "2"
		// shows 已服务 here and 去评价 on the button.
		if (dingdanbean.getStatus().equals("0")) {
			holder.fukuan_zhuangtai.setText("未付款");
		}
		if (dingdanbean.getStatus().equals("1")) {
			holder.fukuan_zhuangtai.setText("已付款");
		}
		if (dingdanbean.getStatus().equals("2")) {
			holder.fukuan_zhuangtai.setText("已服务");
		}
		if (dingdanbean.getStatus().equals("3")) {
			holder.fukuan_zhuangtai.setText("已完成");
		}
		if (dingdanbean.getStatus().equals("-1")) {
			holder.fukuan_zhuangtai.setText("已取消");
		}
		// The listener is replaced on every bind and captures this row's bean, so a recycled row
		// acts on the order it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Order type 1 opens DingdanxiangqingActivity, and types 2 and 3 open
				// DingdanxiangqingTwoActivity, both with the same extras. Any other type does
				// nothing.
				if (dingdanbean.getOrderType().equals("1")) {
					Intent intent = new Intent(content, DingdanxiangqingActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("dingdanID", dingdanbean.getOrderID());
					intent.putExtra("dingdanimage", dingdanbean.getImage());
					intent.putExtra("dingdanname", dingdanbean.getName());
					intent.putExtra("dingdanSummary", dingdanbean.getSummary());
					intent.putExtra("dingdanmoney", dingdanbean.getTotalPrice());
					intent.putExtra("idinfo", dingdanbean.getIdInfo());
					intent.putExtra("type_order", dingdanbean.getOrderType());
					content.startActivity(intent);
				}
				if (dingdanbean.getOrderType().equals("3") || dingdanbean.getOrderType().equals("2")) {
					Intent intent = new Intent(content, DingdanxiangqingTwoActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("dingdanID", dingdanbean.getOrderID());
					intent.putExtra("dingdanimage", dingdanbean.getImage());
					intent.putExtra("dingdanname", dingdanbean.getName());
					intent.putExtra("dingdanSummary", dingdanbean.getSummary());
					intent.putExtra("dingdanmoney", dingdanbean.getTotalPrice());
					intent.putExtra("idinfo", dingdanbean.getIdInfo());
					intent.putExtra("type_order", dingdanbean.getOrderType());
					content.startActivity(intent);
				}
			}
		});
		// Statuses 3 and -1 have no branch, so their button click does nothing. Statuses 0 and 1
		// go through the network, and status 2 opens the review screen directly.
		holder.zhuan_tai.setOnClickListener(new View.OnClickListener() {@Override
			public void onClick(View v) {
				// 订单状态 -1 已取消 0 未付款 1 已付款 2 已服务 3 已完成
				if(dingdanbean.getStatus().equals("0")){
					System.out.println("==========="+"执行去付款"+"============");
					dingdan_xiangqing(dingdanbean.getOrderID());
				}
				if(dingdanbean.getStatus().equals("1")){
					dingdan_queren(dingdanbean.getOrderID());
				}
				if(dingdanbean.getStatus().equals("2")){
					Intent intent = new Intent(content, DingdanpingjiaActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("dingdanID", dingdanbean.getOrderID());
					intent.putExtra("dingdanimage", dingdanbean.getImage());
					intent.putExtra("dingdanname", dingdanbean.getName());
					intent.putExtra("dingdanSummary", dingdanbean.getSummary());
					intent.putExtra("dingdanmoney", dingdanbean.getTotalPrice());
					intent.putExtra("idinfo", dingdanbean.getIdInfo());
					intent.putExtra("type_order", dingdanbean.getOrderType());
					content.startActivity(intent);
				}
			}
		});

		return convertView;
	}

	/**
	 * 订单确认
	 * */
	private void dingdan_queren(String dingdan_id) {
		// Builds a GET URL with the stored user ID and the order ID as query parameters, for
		// example base + endpoint + "?userID=7&orderID=42".
		String path = Const.url + Const.user_dingdan_queren;
		path = path + "?" + "userID=" + Util.getStrmessage(Const.ID,content)+"&orderID="+dingdan_id;
		System.out.println("打印==========>>>>>>>>>>>>>>" + path);
		AsyncHttpClient client = new AsyncHttpClient();
		// On success the body is decoded as UTF-8 and sent to handle_two; the failure callback is
		// empty, so nothing is shown to the user.
		client.get(path, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					String resultstr = new String(arg2, "UTF-8");
					System.out.println("返回数据===>>>>>>>>" + resultstr);
					Message msg = new Message();
					msg.obj = resultstr;
					handle_two.sendMessage(msg);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {

			}
		});
	}

	/**
	 * 订单详情
	 * */
	private void dingdan_xiangqing(String dingdan_id) {
		// Builds the same URL shape as dingdan_queren but calls the detail endpoint. The reply
		// goes to handle, which opens the payment screen.
		String path = Const.url + Const.user_dingdan_xiangqing;
		path = path + "?" + "userID=" + Util.getStrmessage(Const.ID,content)+"&orderID="+dingdan_id;
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(path, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					String resultstr = new String(arg2, "UTF-8");
					Message msg = new Message();
					msg.obj = resultstr;
					handle.sendMessage(msg);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {

			}
		});
	}

	/**
	 * A Handler created without a Looper argument uses the Looper of the creating thread. When the
	 * adapter is built on the UI thread, startActivity and toasts therefore run there.
	 */
	@SuppressLint("HandlerLeak")
	Handler handle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try{
				String jiexidata = msg.obj.toString();
				JSONObject jsonObject = new JSONObject(jiexidata); 
				// getString throws if result or message is missing, and the empty catch below then
				// drops the reply. The same applies to every field read under info.
				String success = jsonObject.getString("result");
				String message = jsonObject.getString("message");
				if(success.equals("success")){
					String infoidata = jsonObject.getString("info");
					JSONObject jsonObject_info = new JSONObject(infoidata);
					System.out.println("所属酒店======>>>>>>>"+jsonObject_info.getString("hotel"));
					// PayActivity extras depend on the server's orderType. Type 1 passes the price
					// breakdown, with chefPrice sent as servicePrice plus materialPrice,
					// waiterPrice and totalPrice. Types 2 and 3 pass only totalPrice, as price.
					// Each branch sets Const.ding_pan to "dingdan" before starting the activity,
					// and any other type starts nothing.
					if(jsonObject_info.getString("orderType").equals("1")){
				    Intent intent = new Intent(content,PayActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Const.ding_pan = "dingdan";
					intent.putExtra("orderID", jsonObject_info.getString("orderID"));
					intent.putExtra("orderType", jsonObject_info.getString("orderType"));
					intent.putExtra("orderNumber", jsonObject_info.getString("orderNumber"));
					intent.putExtra("servicePrice", jsonObject_info.getString("chefPrice"));
					intent.putExtra("materialPrice", jsonObject_info.getString("materialPrice"));
					intent.putExtra("waiterPrice", jsonObject_info.getString("waiterPrice"));
					intent.putExtra("totalPrice", jsonObject_info.getString("totalPrice"));
					content.startActivity(intent);
					System.out.println("==========="+"orderType==1"+"============");
					}else if(jsonObject_info.getString("orderType").equals("2")){
						    Intent intent_two = new Intent(content,PayActivity.class);
							intent_two.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							Const.ding_pan = "dingdan";
							intent_two.putExtra("orderID", jsonObject_info.getString("orderID"));
							intent_two.putExtra("orderType", jsonObject_info.getString("orderType"));
							intent_two.putExtra("orderNumber", jsonObject_info.getString("orderNumber"));
							intent_two.putExtra("price", jsonObject_info.getString("totalPrice"));
							content.startActivity(intent_two);
							System.out.println("==========="+"orderType==2"+"============");
					}else if(jsonObject_info.getString("orderType").equals("3")){
						System.out.println("==========="+"orderType==3"+"============");
						    Intent intent_there = new Intent(content,PayActivity.class);
							intent_there.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							Const.ding_pan = "dingdan";
							intent_there.putExtra("orderID", jsonObject_info.getString("orderID"));
							intent_there.putExtra("orderType", jsonObject_info.getString("orderType"));
							intent_there.putExtra("orderNumber", jsonObject_info.getString("orderNumber"));
							intent_there.putExtra("price", jsonObject_info.getString("totalPrice"));
							content.startActivity(intent_there);
					}
				}
			}catch(Exception e){
				
			}
		}
	};
	/**
	 * Handles the confirmation reply. On result "success" it shows 订单确认 followed by the server
	 * message and posts shoucang_Event(5) on the default EventBus; otherwise it shows only the
	 * server message.
	 */
	@SuppressLint("HandlerLeak")
	Handler handle_two = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try{
				String jiexidata = msg.obj.toString();
				System.out.println("获取返回值===========>>>>>>>>>>" + jiexidata);
				JSONObject jsonObject = new JSONObject(jiexidata); 
				String success = jsonObject.getString("result");
				String msage = jsonObject.getString("message");
				System.out.println("获取返回值===========>>>>>>>>>>" + success+" ===>>>>"+msage);
				if(success.equals("success")){
					Toast.makeText(content, "订单确认"+msage, Toast.LENGTH_LONG).show();
					EventBus.getDefault().post(new shoucang_Event(5));
				}else{
					Toast.makeText(content, msage, Toast.LENGTH_LONG).show();
				}
			}catch(Exception e){
				
			}
		}
	};
	/**
	 * Holds the row's views after the first inflate so that rebinding skips findViewById.
	 */
	class ViewHolder {
		private TextView dingdan_hao, fukuan_zhuangtai, chushi_name,
				chushi_caishe, dingdan_time, dingdan_money;
		private Button zhuan_tai;
		private ImageView chushi_image;
	}
}
