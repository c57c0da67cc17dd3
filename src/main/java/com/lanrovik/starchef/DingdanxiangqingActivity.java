/*
 * Shows the details of one order and offers the action that fits its status. onCreate reads the
 * order id and display extras from the launching intent, then dingdan_xiangqing fetches the order
 * as JSON. The reply is handed to the handle Handler, which fills the views and stores the status,
 * order type, number and total in fields. The pingjia listener reads those fields, so its button
 * does nothing until a successful parse has set pan_duan. A status of "1" calls dingdan_queren,
 * whose reply goes through handle_two.
 */
package com.lanrovik.starchef;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dordanor.starchef.R;

import com.lanrovik.starchef.bean.shoucang_Event;
import com.lanrovik.starchef.uitls.Const;
import com.lanrovik.starchef.uitls.HTTP;
import com.lanrovik.starchef.uitls.Util;
import com.tandong.sa.eventbus.EventBus;
import com.tandong.sa.loopj.AsyncHttpClient;
import com.tandong.sa.loopj.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class DingdanxiangqingActivity extends Activity
{
	private ImageView back_image;
	private TextView title_biaoti;
	private TextView chushi_name;
	private TextView suosu_jiudian;
	private TextView yongcan_riqi;
	private TextView yongcan_time;
	private TextView fuwu_dizhi;
	private TextView lianxi_dianhua;
	private TextView taocan_leixin;
	private TextView fuwu_money;
	private TextView shicai_money;
	private TextView fuwu_renyuan;
	private Button btn_buton; //判断订单状态，不同状态有不同相对应的操作
	private TextView fukuan_money;
	private TextView sever_numer;
	private RelativeLayout relou_jiu;

	/**
	 * The fields from here to pan_duan are filled either from the intent in onCreate or by handle
	 * once the detail reply is parsed.
	 */
	private String waimai;//所属外卖
	private String info;//餐品id
	private String order_type;//支付订单orderType
	private String order_num;//支付订单orderNumber
	private String eat_image;//餐品图片
	private String eat_money;//餐品价格
	private String name_one;
	private String name_two;
	private String order_money;
	private String order;
	private String dingdan_id;
	/**
	 * Raw status string from the reply; null until a parse reaches its end, so pingjia matches
	 * none of its branches before that.
	 */
	private String pan_duan;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dingdanxiangqing);
		// These extras are only passed on: pingjia forwards them unchanged to the evaluation
		// screen under the same keys.
		dingdan_id = getIntent().getStringExtra("dingdanID");
		name_one = getIntent().getStringExtra("dingdanname");
		name_two = getIntent().getStringExtra("dingdanSummary");
		eat_image = getIntent().getStringExtra("dingdanimage");
		eat_money = getIntent().getStringExtra("dingdanmoney");
		info = getIntent().getStringExtra("idinfo");
		order = getIntent().getStringExtra("type_order");
		System.out.println("打印====>>>>>>" + dingdan_id);
		back_image = (ImageView) findViewById(R.id.back_img);
		title_biaoti = (TextView) findViewById(R.id.title_tv);

		back_image.setVisibility(View.VISIBLE);
		back_image.setImageResource(R.drawable.back_image);
		title_biaoti.setText("订单详情");
		back_image.setOnClickListener(back);

		// The dialog is shown before the request starts and is closed when handle gets a result
		// or the request fails.
		HTTP.showdialog(DingdanxiangqingActivity.this, null);
		selectview();
		dingdan_xiangqing();
	}

	private void selectview() 
	{
		chushi_name = (TextView) findViewById(R.id.textView_chushi_name);
		suosu_jiudian = (TextView) findViewById(R.id.textView_suosu_jiudian);
		yongcan_riqi = (TextView) findViewById(R.id.textView_yongcan_riqi);
		yongcan_time = (TextView) findViewById(R.id.textView_yongcan_time);
		fuwu_dizhi = (TextView) findViewById(R.id.textView_fuwu_dizhi);
		lianxi_dianhua = (TextView) findViewById(R.id.textView_lianxi_phone);
		taocan_leixin = (TextView) findViewById(R.id.textView_taocan_leixin);
		fuwu_money = (TextView) findViewById(R.id.textView_fuwu_money);
		shicai_money = (TextView) findViewById(R.id.textView_shicai_money);
		fuwu_renyuan = (TextView) findViewById(R.id.textView_fuwu_renyuan);
		btn_buton = (Button) findViewById(R.id.button_dingdan_there);
		fukuan_money = (TextView) findViewById(R.id.textView_fukuan_money);
		sever_numer = (TextView) findViewById(R.id.textView_sever_numer);
		relou_jiu = (RelativeLayout) findViewById(R.id.relout_dingdan_jiu);

		btn_buton.setOnClickListener(pingjia);
		relou_jiu.setOnClickListener(reji);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.dingdanxiangqing, menu);
		return true;
	}

	/**
	 * Builds a GET URL from the stored user id and dingdan_id and sends it with AsyncHttpClient.
	 * The raw bytes are decoded as UTF-8 and sent to handle, so all parsing and view updates
	 * happen in handleMessage.
	 */
	private void dingdan_xiangqing() //订单详情
	{
		String path = Const.url + Const.user_dingdan_xiangqing;
		path = path + "?userID=" +Util.getStrmessage(Const.ID, getApplicationContext()) + "&orderID=" + dingdan_id;
		System.out.println("打印==========>>>>>>>>>>>>>>" + path);
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(path, new AsyncHttpResponseHandler()
		{
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) 
			{
				String resultstr;
				try 
				{
					resultstr = new String(arg2, "UTF-8");
					System.out.println("返回数据===>>>>>>>>" + resultstr);
					Message msg=new Message();
					msg.obj=resultstr;
					handle.sendMessage(msg);	
				} catch (UnsupportedEncodingException e) 
				{
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3)
			{
				HTTP.diddialog();
				// A status code of 0 means no HTTP response arrived, so that case gets the
				// network-error text; any other code gets the system-error text.
				Util.t(getApplicationContext(), arg0 == 0 ? "网络连接错误" : "系统错误");
			}
		});
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, the main
	 * thread, so handleMessage may touch views.
	 */
	@SuppressLint("HandlerLeak") Handler handle=new Handler()
	{
		public void handleMessage(Message msg)
		{
			try 
			{
				String jiexidata=msg.obj.toString();
				System.out.println("获取返回值===========>>>>>>>>>>" + jiexidata);
				JSONObject jsonObject=new JSONObject(jiexidata);
				// Both "result" and "message" must be present. getString throws on a missing key,
				// and the empty catch then skips every later step.
				String success=jsonObject.getString("result");                              
				String msage=jsonObject.getString("message");
				if(success.equals("success"))
				{
					HTTP.diddialog();
					String infoidata=jsonObject.getString("info");
					System.out.println("获取返回值===========>>>>>>>>>>" + infoidata);
					// "info" is read as a string and parsed again, and so are "chef" and "hotel"
					// inside it. Each of these holds a JSON object.
					JSONObject jsonObject_info=new JSONObject(infoidata);

					String chefstr = jsonObject_info.getString("chef");
					JSONObject jsonObject_chef = new JSONObject(chefstr);
					chushi_name.setText(jsonObject_chef.getString("name"));

					String hotelstr=jsonObject_info.getString("hotel");
					JSONObject jsonObject_hotel=new JSONObject(hotelstr);
					System.out.println("所属酒店===========>>>>>>>>>>" + jsonObject_hotel.getString("name"));
					suosu_jiudian.setText(jsonObject_hotel.getString("name"));

					String time=jsonObject_info.getString("scheduleDate");
					// scheduleDate is split on spaces: "D T" puts D in the date view and T in the
					// time view. Without a space, times[1] throws, so the rest of the reply is
					// ignored and pan_duan stays null.
					String[] times=time.split(" ");
					yongcan_riqi.setText(times[0]);
					yongcan_time.setText(times[1]);

					fuwu_dizhi.setText(jsonObject_info.getString("address"));
					lianxi_dianhua.setText(jsonObject_info.getString("mobile"));

					waimai = jsonObject_info.getString("dishs");
					// Parsing "dishs" as a JSONArray means a value that is not an array throws
					// here, before the prices and status are shown.
					JSONArray jsonObject_waimai = new JSONArray(waimai);
					System.out.println("所属外卖======>>>>>>>" + jsonObject_waimai);

					taocan_leixin.setText(jsonObject_info.getString("summary"));
					fuwu_money.setText(jsonObject_info.getString("chefPrice"));
					shicai_money.setText(jsonObject_info.getString("materialPrice"));
					fuwu_renyuan.setText(jsonObject_info.getString("waiterPrice"));
					fukuan_money.setText(jsonObject_info.getString("totalPrice") );

					// Status "0", "1", "2" and "3" map to pay, confirm, evaluate and evaluated.
					// Any other value leaves the button text from the layout. The same codes drive
					// the branches in pingjia.
					if(jsonObject_info.getString("status").equals("0"))
					{
						btn_buton.setText("支付订单");
					}
					if(jsonObject_info.getString("status").equals("1"))
					{
						btn_buton.setText("确认订单");
					}
					if(jsonObject_info.getString("status").equals("2"))
					{
						btn_buton.setText("去评价");
					}
					if(jsonObject_info.getString("status").equals("3"))
					{
						btn_buton.setText("已评价");
					}
					if (jsonObject_info.getString("status").equals("-1")) 
					{
						btn_buton.setBackgroundResource(R.drawable.shape_biankuang_red_hei);
						// 0xff949494 is an opaque grey, used for the cancelled state's text.
						btn_buton.setTextColor(0xff949494);
						btn_buton.setText("已取消");
					}

					String waiter = jsonObject_info.getString("waiter");
					JSONArray jsonObject_waiter = new JSONArray(waiter);
					System.out.println("所属服务人员======>>>>>>>" + jsonObject_waiter);

					if (jsonObject_waiter != null) 
					{
						// With two entries, the first is taken as the men's count and the second
						// as the women's, whatever their "sex" fields say. For example, numbers
						// "2" and "1" show "2男/1女". An empty array or one with more than two
						// entries leaves the view unchanged.
						if (jsonObject_waiter.length() == 2) 
						{
							String nanshu = jsonObject_waiter.getJSONObject(0).getString("number");
							String nvshu = jsonObject_waiter.getJSONObject(1).getString("number");
							sever_numer.setText(nanshu+"男/"+nvshu+"女");
						}
						// With a single entry, its "sex" field decides which side gets the number,
						// and the other side shows 0.
						if (jsonObject_waiter.length() == 1) 
						{
							if (jsonObject_waiter.getJSONObject(0).getString("sex").equals("男")) 
							{
								String nanshu = jsonObject_waiter.getJSONObject(0).getString("number");
								sever_numer.setText(nanshu+"男/0女");
							}
							if (jsonObject_waiter.getJSONObject(0).getString("sex").equals("女")) 
							{
								String nvshu = jsonObject_waiter.getJSONObject(0).getString("number");
								sever_numer.setText("0男/"+nvshu+"女");
							}
						}
					}else {
						sever_numer.setText("0男/0女");
					}

					// These are assigned last, so the button only acts once every earlier field
					// has parsed without an exception.
					pan_duan = jsonObject_info.getString("status");
					order_type = jsonObject_info.getString("orderType");
					order_num = jsonObject_info.getString("orderNumber");
					order_money = jsonObject_info.getString("totalPrice");
				}else 
				{
					HTTP.diddialog();
					Toast.makeText(getApplicationContext(), msage, Toast.LENGTH_LONG).show();
				}
			} catch (Exception e)
			{

			}
		}
	};


	/**
	 * Same URL pattern as the detail request, but sent to the confirm endpoint. The reply goes to
	 * handle_two instead of handle.
	 */
	private void dingdan_queren() //订单确认 
	{
		String path = Const.url + Const.user_dingdan_queren;
		path = path + "?userID=" +Util.getStrmessage(Const.ID, getApplicationContext()) + "&orderID=" + dingdan_id;
		System.out.println("打印==========>>>>>>>>>>>>>>" + path);
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(path, new AsyncHttpResponseHandler()
		{
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) 
			{
				String resultstr;
				try 
				{
					resultstr = new String(arg2, "UTF-8");
					System.out.println("返回数据===>>>>>>>>" + resultstr);
					Message msg=new Message();
					msg.obj=resultstr;
					handle_two.sendMessage(msg);	
				} catch (UnsupportedEncodingException e) 
				{
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3)
			{

			}
		});
	}

	@SuppressLint("HandlerLeak") Handler handle_two=new Handler() 
	{
		public void handleMessage(Message msg)
		{
			try 
			{
				String jiexidata=msg.obj.toString();
				System.out.println("获取返回值===========>>>>>>>>>>" + jiexidata);
				JSONObject jsonObject=new JSONObject(jiexidata);
				String success=jsonObject.getString("result");                              
				String msage=jsonObject.getString("message");
				System.out.println("获取返回值===========>>>>>>>>>>" + success +" ===>>>>" + msage );
				// On success the activity posts shoucang_Event(5) on the default EventBus and then
				// closes. On failure it stays open and shows the server's message.
				if(success.equals("success")) 
				{
					Toast.makeText(getApplicationContext(), "订单确认" + msage, Toast.LENGTH_LONG).show();
					EventBus.getDefault().post(new shoucang_Event(5));
					finish();
				}else 
				{
					Toast.makeText(getApplicationContext(), msage, Toast.LENGTH_LONG).show();
				}
			} catch (Exception e)
			{

			}
		} 
	};


	public View.OnClickListener back =new View.OnClickListener()
	{
		public void onClick(View arg0) 
		{
			finish();
		}
	};

	/**
	 * Chooses the action from pan_duan, the status saved by handle. "2" opens the evaluation
	 * screen, "1" sends the confirm request and "0" opens payment. "3", "-1" and a null status do
	 * nothing.
	 */
	public View.OnClickListener pingjia = new View.OnClickListener()
	{
		public void onClick(View arg0)
		{
			System.out.println("pan_duan========打印>>>>>>>>>"+pan_duan);
			if ("2".equals(pan_duan)) 
			{
				Intent intent = new Intent(getApplicationContext(), DingdanpingjiaActivity.class);
				intent.putExtra("dingdanID", dingdan_id);
				intent.putExtra("dingdanimage",eat_image);
				intent.putExtra("dingdanname",name_one);
				intent.putExtra("dingdanSummary",name_two);
				intent.putExtra("dingdanmoney",eat_money);
				intent.putExtra("idinfo",info);
				intent.putExtra("type_order",order);
				startActivity(intent);
			}
			if ("1".equals(pan_duan)) 
			{
				dingdan_queren();
			}
			if ("0".equals(pan_duan)) 
			{
				System.out.println("===========orderType==1============");
				Intent intent = new Intent(DingdanxiangqingActivity.this,PayActivity.class);
				// Const.ding_pan is a shared static field, so it is set before PayActivity starts
				// and can read it.
				Const.ding_pan = "dingdan";
				intent.putExtra("orderID", dingdan_id);
				intent.putExtra("orderType", order_type);
				intent.putExtra("orderNumber", order_num);
				// The prices are read back from the text views that handle filled, not from the
				// JSON fields.
				intent.putExtra("servicePrice", fuwu_money.getText().toString());
				intent.putExtra("materialPrice", shicai_money.getText().toString());
				intent.putExtra("waiterPrice", fuwu_renyuan.getText().toString());
				intent.putExtra("totalPrice", fukuan_money.getText().toString());
				startActivity(intent);
			}
		}
	};

	/**
	 * Opens FoodtwoActivity for this order, passing the order id under the "fdtwo" key. It works
	 * even before the detail reply arrives, since dingdan_id comes from the intent.
	 */
	public View.OnClickListener reji = new View.OnClickListener() 
	{
		public void onClick(View arg0) 
		{
			Intent intent = new Intent(getApplicationContext(), FoodtwoActivity.class);
			intent.putExtra("fdtwo", dingdan_id);
			startActivity(intent);
		}
	};

}
