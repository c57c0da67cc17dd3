/*
 * Shows one order's details and offers the next action for it. onCreate reads the extras from the
 * previous screen, opens a progress dialog, binds the views, then requests the details with the
 * stored user ID and this order ID. The response body goes as a string to the main-thread handler
 * handle, which fills the views, labels the button by status and the item rows by orderType, and
 * stores status, type, number and total in fields. The button listener branches on those fields:
 * status 2 opens the rating screen, 1 sends a confirmation request answered in handle_two, and 0
 * opens PayActivity for order types 2 and 3.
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

/**
 * 订单详情
 * */
public class DingdanxiangqingTwoActivity extends Activity{
	private	ImageView back_image;
	private TextView title_biaoti;
	private TextView dianhua,bianhao,jiandian,shijian,dizhi,mingchen,fenshu,
	feiyong,total_money,taowai_name,taowai_numer,taowai_money;
	private Button btn_buton;
	/**
	 * Set only by handle after a successful details response; the pay branch of pingjia reads
	 * them.
	 */
	private String dingdan_id,order_type,order_num,order_money;
	/**
	 * name_one through order are only forwarded unchanged to the rating screen; pan_duan holds the
	 * server's status string and steers the button click.
	 */
	private String name_one,name_two,eat_image,eat_money,info,pan_duan,order;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dingdanxiangqing_two);
		//上一页面传递过来的值
		dingdan_id=getIntent().getStringExtra("dingdanID");
		name_one=getIntent().getStringExtra("dingdanname");
		name_two=getIntent().getStringExtra("dingdanSummary");
		eat_image=getIntent().getStringExtra("dingdanimage");
		eat_money=getIntent().getStringExtra("dingdanmoney");
		info=getIntent().getStringExtra("idinfo");
		order=getIntent().getStringExtra("type_order");
		System.out.println("打印====image>>>>>>"+eat_image);
		back_image=(ImageView)findViewById(R.id.back_img);
		title_biaoti=(TextView)findViewById(R.id.title_tv);
		back_image.setVisibility(View.VISIBLE);
		back_image.setImageResource(R.drawable.back_image);
		title_biaoti.setText("订单详情");
		back_image.setOnClickListener(back);
        // Closed by HTTP.diddialog either in the request's failure callback or in handle once the
        // result field has been read.
        HTTP.showdialog(this, null);
		// Must run before the request, because handle writes into the views bound here.
		selectview();
		dingdan_xiangqing();
	}
	//定义控件
	private void selectview(){
		bianhao=(TextView)findViewById(R.id.textView_xiangqin_dingdanhao);
		jiandian=(TextView)findViewById(R.id.textView_xiangqin_jiudian);
		shijian=(TextView)findViewById(R.id.textView_xiangqin_shijian);
		dizhi=(TextView)findViewById(R.id.textView_xiangqin_dizhi);
		dianhua=(TextView)findViewById(R.id.textView_xiangqin_dianhua);
		mingchen=(TextView)findViewById(R.id.textView_xiangqin_waimai);
		fenshu=(TextView)findViewById(R.id.textView_xiangqin_fenshu);
		feiyong=(TextView)findViewById(R.id.textView_xiangqin_feiyong);
		total_money=(TextView)findViewById(R.id.textView_total_pic);
		btn_buton=(Button)findViewById(R.id.button_dingdan);
		taowai_name=(TextView)findViewById(R.id.textView_taoorwai_name);
		taowai_numer=(TextView)findViewById(R.id.textView_taoorwai_num);
		taowai_money=(TextView)findViewById(R.id.textView_taoorwai_money);
		btn_buton.setOnClickListener(pingjia);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.dingdanxiangqing_two, menu);
		return true;
	}
	/**
	 * 接口方法：获取订单详情
	 * */
	private void dingdan_xiangqing(){
		
		String path=Const.url+Const.user_dingdan_xiangqing;
		// Adds the user ID stored under Const.ID and the order ID, e.g. user 7 and order 12 give
		// "?userID=7&orderID=12".
		path+="?userID="+Util.getStrmessage(Const.ID, getApplicationContext())+"&orderID="+dingdan_id;
		System.out.println("打印==========>>>>>>>>>>>>>>"+path);
		AsyncHttpClient client=new AsyncHttpClient();
		client.get(path, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String resultstr;
				try {
					// The body is decoded as UTF-8 and handed over in msg.obj, so parsing and view
					// updates take place in handle.
					resultstr = new String(arg2,"UTF-8");
					System.out.println("返回数据===>>>>>>>>"+resultstr);
					Message msg=new Message();
					msg.obj=resultstr;
					handle.sendMessage(msg);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				HTTP.diddialog();
				// Status 0 means no HTTP response arrived, so a connection error is shown; any
				// other code gets the generic system error.
				Util.t(getApplicationContext(), arg0 == 0 ? "网络连接错误" : "系统错误");
			}
		});
		
	}
	/**
	 * 数据解析
	 * */
	@SuppressLint("HandlerLeak") Handler handle=new Handler(){
		public void handleMessage(Message msg){
			try {
				String jiexidata=msg.obj.toString();
				System.out.println("获取返回值===========>>>>>>>>>>"+jiexidata);
				JSONObject jsonObject=new JSONObject(jiexidata);
				String success=jsonObject.getString("result");
				String msage=jsonObject.getString("message");
				if(success.equals("success")){
					HTTP.diddialog();
					String infoidata=jsonObject.getString("info");
					System.out.println("获取返回值===========>>>>>>>>>>"+infoidata);
					//订单详情内容
					JSONObject jsonObject_info=new JSONObject(infoidata);
					bianhao.setText(jsonObject_info.getString("orderNumber"));
					String hotelstr=jsonObject_info.getString("hotel");
					JSONObject jsonObject_hotel=new JSONObject(hotelstr);
					jiandian.setText(jsonObject_hotel.getString("name"));
					shijian.setText(jsonObject_info.getString("scheduleDate"));
					dizhi.setText(jsonObject_info.getString("address"));
					dianhua.setText(jsonObject_info.getString("mobile"));
					//			所属外卖赋值
					String waimai=jsonObject_info.getString("dishs");
					// Only the first entry of dishs is shown; an empty array throws here and ends
					// the update.
					JSONArray jsonObject_waimai=new JSONArray(waimai);
					System.out.println("所属外卖======>>>>>>>"+jsonObject_waimai);
					mingchen.setText(jsonObject_waimai.getJSONObject(0).getString("name"));
					fenshu.setText(jsonObject_waimai.getJSONObject(0).getString("number")+" 份");
					feiyong.setText(jsonObject_info.getString("dishPrice"));
					total_money.setText(jsonObject_info.getString("totalPrice"));

					// A status outside the five values checked below leaves the button with its
					// layout text.
					if(jsonObject_info.getString("status").equals("0")){//未支付
						btn_buton.setText("支付订单");
					}
					if(jsonObject_info.getString("status").equals("1")){//已支付,待确定
						btn_buton.setText("确认订单");
					}
					if(jsonObject_info.getString("status").equals("2")){//已确定，待评价
						btn_buton.setText("去评价");
					}
					if(jsonObject_info.getString("status").equals("3")){//已经评价
						btn_buton.setText("已评价");
					}
					if(jsonObject_info.getString("status").equals("-1")){//已取消
						btn_buton.setBackgroundResource(R.drawable.shape_biankuang);
						btn_buton.setTextColor(0xff949494);
						btn_buton.setText("已取消");
					}
					//                     根据不同orderType判断views跟着变化
					if(jsonObject_info.getString("orderType").equals("2")){//套餐
						taowai_name.setText("套餐名称");
						taowai_numer.setText("套餐份数");
						taowai_money.setText("套餐费用");
					}
					if(jsonObject_info.getString("orderType").equals("3")){//外卖
						taowai_name.setText("外卖名称");
						taowai_numer.setText("外卖份数");
						taowai_money.setText("外卖费用");
					}
					// Assigned after every earlier key parsed, so pingjia only acts on a fully
					// displayed order; before that pan_duan is null and no branch matches.
					pan_duan=jsonObject_info.getString("status");    //判断。不同的值，按钮点击不一样
					order_type=jsonObject_info.getString("orderType");  //订单类型
					order_num=jsonObject_info.getString("orderNumber");//订单号码
					order_money=jsonObject_info.getString("totalPrice");//订单总价
				}else{
					HTTP.diddialog();
					Toast.makeText(getApplicationContext(), msage, Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
			}
		}
	};
	//返回
	public View.OnClickListener back=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	//按订单状态：去评价、确认订单或去支付
	public View.OnClickListener pingjia=new View.OnClickListener(){
		@Override
		public void onClick(View arg0) {
			System.out.println("pan_duan========打印>>>>>>>>>"+pan_duan);
			if("2".equals(pan_duan)){//去评价
				// The rating screen receives the same extras this screen was started with.
				Intent intent =new Intent(getApplicationContext(), DingdanpingjiaActivity.class);
				intent.putExtra("dingdanID", dingdan_id);
				intent.putExtra("dingdanimage", eat_image);
				intent.putExtra("dingdanname", name_one);
				intent.putExtra("dingdanSummary", name_two);
				intent.putExtra("dingdanmoney",eat_money);
				intent.putExtra("idinfo", info);
				intent.putExtra("type_order", order);
				startActivity(intent);
			}
			if("1".equals(pan_duan)){//确定订单
				dingdan_queren();
			}
			// Sets the shared Const.ding_pan flag before starting PayActivity; both order-type
			// branches send identical extras, and an order type other than 2 or 3 starts nothing.
			if("0".equals(pan_duan)){//去支付订单
				Intent intent=new Intent(DingdanxiangqingTwoActivity.this, PayActivity.class);
				if(order_type.equals("2")){   //订单类型=2 (套餐)
					System.out.println("===========orderType==2============");
					Const.ding_pan="dingdan";
					intent.putExtra("orderID",dingdan_id);
					intent.putExtra("orderType", order_type);
					intent.putExtra("orderNumber", order_num);
					intent.putExtra("price", order_money);
					startActivity(intent);
				}
				else if (order_type.equals("3")) {//订单类型=3 (外卖)
					System.out.println("===========orderType==3============");
					Const.ding_pan="dingdan";
					intent.putExtra("orderID",dingdan_id);
					intent.putExtra("orderType", order_type);
					intent.putExtra("orderNumber", order_num);
					intent.putExtra("price", order_money);
					startActivity(intent);
				}
			}
		}
	};
	/**
	 * 接口方法：确认订单
	 * */
	private void dingdan_queren(){
		
		// Same query shape as the details call but against the confirmation endpoint; the body is
		// passed to handle_two.
		String path=Const.url+Const.user_dingdan_queren;
		path+="?userID="+Util.getStrmessage(Const.ID, getApplicationContext())+"&orderID="+dingdan_id;
		System.out.println("打印==========>>>>>>>>>>>>>>"+path);
		AsyncHttpClient client=new AsyncHttpClient();
		client.get(path, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String resultstr;
				try {
					resultstr = new String(arg2,"UTF-8");
					System.out.println("返回数据===>>>>>>>>"+resultstr);
					Message msg=new Message();
					msg.obj=resultstr;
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
	 * 确认订单结果解析
	 * */
	@SuppressLint("HandlerLeak") Handler handle_two=new Handler(){
		public void handleMessage(Message msg){
			try {
				String jiexidata=msg.obj.toString();
				System.out.println("获取返回值===========>>>>>>>>>>"+jiexidata);
				JSONObject jsonObject=new JSONObject(jiexidata);
				String success=jsonObject.getString("result");
				String msage=jsonObject.getString("message");
				System.out.println("获取返回值===========>>>>>>>>>>"+success+" ===>>>>"+msage);
				if(success.equals("success")){
					Toast.makeText(getApplicationContext(), "订单确认"+msage, Toast.LENGTH_LONG).show();
					EventBus.getDefault().post(new shoucang_Event(5));
					finish();
				}else{
					Toast.makeText(getApplicationContext(), msage, Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
			}
		}
	};
}
