/*
 * Loads the detail of one order from the server and lists the ingredients and accessories of all
 * its dishes. onCreate reads the order id from the "fdtwo" extra, finds the views in selectview
 * and then starts the request in dingdan_xiangqing. That order matters because the handler writes
 * to food_lv1 and food_lv2. The HTTP success callback decodes the body and posts it as a Message
 * to handle, which parses the JSON and appends rows to the two member lists. A failed request
 * leaves both lists empty and shows no message.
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
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dordanor.starchef.R;

import com.lanrovik.starchef.adapter.FoodOneAdapter;
import com.lanrovik.starchef.adapter.FoodTwoAdapter;
import com.lanrovik.starchef.bean.AccessorieBean;
import com.lanrovik.starchef.bean.IngredientBean;
import com.lanrovik.starchef.uitls.Const;
import com.lanrovik.starchef.uitls.HTTP;
import com.lanrovik.starchef.uitls.Util;
import com.lanrovik.starchef.view.NoScrollListview;
import com.tandong.sa.loopj.AsyncHttpClient;
import com.tandong.sa.loopj.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class FoodtwoActivity extends Activity {
    private ScrollView food_slv;
    private ImageView back_image;
    private TextView title_biaoti;
    private NoScrollListview food_lv1,food_lv2;
	private FoodOneAdapter foodOneAdapter;
	private FoodTwoAdapter foodTwoAdapter;
	private List<IngredientBean> ingredientBeans = new ArrayList<IngredientBean>();//数据
	private List<AccessorieBean> accessorieBeans = new ArrayList<AccessorieBean>();//数据
	private String dingdan_id;
	/**
	 * Created with the no-argument constructor while the activity is built, so it is bound to that
	 * thread's Looper and handleMessage may touch views. Any parse error jumps to the empty catch
	 * and keeps whatever rows were already added.
	 */
	@SuppressLint("HandlerLeak") Handler handle = new Handler(){//用于刷新
    	   public void handleMessage(android.os.Message msg) {
    		try{
		       String jiexidata = msg.obj.toString();//解析
		       JSONObject jsonObject = new JSONObject(jiexidata);
		       String success = jsonObject.getString("result");
		       String msage = jsonObject.getString("message");//返回信息
		       // Expects result, message and info keys, where info holds an object whose dishs
		       // field is an array of dishes. Any result other than "success" shows message as a
		       // toast.
		       if(success.equals("success")){//获取订单详情
			          HTTP.diddialog();
			          String infoidata = jsonObject.getString("info");
			        JSONObject jsonObject_info = new JSONObject(infoidata); 
			         String waimai = jsonObject_info.getString("dishs");
			         JSONArray jsonObject_waimai = new JSONArray(waimai);
			         // An empty dishs array makes getJSONObject(0) throw here, so nothing is
			         // listed.
			         System.out.println("所属外卖======>>>>>>>"+jsonObject_waimai.getJSONObject(0).getString("Ingredients"));
			         if(jsonObject_waimai.length() > 1){
			         System.out.println("所属外卖======2>>>>>>>"+jsonObject_waimai.getJSONObject(1).getString("Ingredients"));
			         }
			         System.out.println("打印长度======2>>>>>>>"+jsonObject_waimai.length());
			         if(jsonObject_waimai != null){
			        // Rows from every dish are appended to the same two lists, so the screen shows
			        // them in dish order, duplicates included.
			        for (int i = 0; i < jsonObject_waimai.length(); i++) {
					   JSONArray jsonObject_shicai = new JSONArray(jsonObject_waimai.getJSONObject(i).getString("Ingredients"));
					if(jsonObject_shicai != null){
					for (int j = 0; j < jsonObject_shicai.length(); j++) {
						JSONObject itemJson = jsonObject_shicai.getJSONObject(j);
						IngredientBean   ingredient = new IngredientBean();
						 // isNull is true for both a missing key and a JSON null, so either one
						 // becomes an empty string; for example {"name":"egg","unit":null} gives
						 // unit "".
						 ingredient.setName(itemJson.isNull("name")?"":itemJson.getString("name"));
						 System.out.println("查看数据======主>>>>>>>"+ingredient.getName());
						 ingredient.setMajor(itemJson.isNull("major")?"":itemJson.getString("major"));
						 ingredient.setNumber(itemJson.isNull("number")?"":itemJson.getString("number"));
						 ingredient.setUnit(itemJson.isNull("unit")?"":itemJson.getString("unit"));
							ingredientBeans.add(ingredient);
							}
							// The adapter is rebuilt after each dish over the whole growing list,
							// so the last rebuild shows every ingredient.
							foodOneAdapter = new FoodOneAdapter(getApplicationContext(),
									ingredientBeans);
							food_lv1.setAdapter(foodOneAdapter );
					   }
					// Each dish's Accessories array is parsed the same way into accessorieBeans
					// and bound to food_lv2.
					JSONArray jsonObject_shicai_fu = new JSONArray(jsonObject_waimai.getJSONObject(i).getString("Accessories"));
					if(jsonObject_shicai != null){
					for (int s = 0; s < jsonObject_shicai_fu.length(); s++) {
						JSONObject itemJson = jsonObject_shicai_fu.getJSONObject(s);
						AccessorieBean   accessory = new AccessorieBean();
						accessory.setName(itemJson.isNull("name")?"":itemJson.getString("name"));
						System.out.println("查看数据======辅>>>>>>>"+accessory.getName());
						accessory.setMajor(itemJson.isNull("major")?"":itemJson.getString("major"));
						accessory.setNumber(itemJson.isNull("number")?"":itemJson.getString("number"));
						accessory.setUnit(itemJson.isNull("unit")?"":itemJson.getString("unit"));
						accessorieBeans.add(accessory);
							}
						  foodTwoAdapter = new FoodTwoAdapter(getApplicationContext(),
								  accessorieBeans);
							food_lv2.setAdapter(foodTwoAdapter);
				      }
			        	}
			         }
		       }else{//如果失败
			  	       Toast.makeText(getApplicationContext(), msage, Toast.LENGTH_LONG).show();
		       }
		      }catch(Exception e){   	 
    		     	}
    		   }
    };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_foodtwo);
		Intent intent=getIntent();
		dingdan_id = intent.getStringExtra("fdtwo");
		System.out.println("打印=====数据>>>>>>>>>>"+dingdan_id);
		back_image = (ImageView)findViewById(R.id.back_img);
		title_biaoti = (TextView)findViewById(R.id.title_tv);
		back_image.setVisibility(View.VISIBLE);
		back_image.setImageResource(R.drawable.back_image);
       title_biaoti.setText("食材列表");
       back_image.setOnClickListener(back);
		selectview();
		dingdan_xiangqing();
	}
    //返回
    public View.OnClickListener back = new View.OnClickListener(){
		@Override
		public void onClick(View arg0) {
			finish();
		}
    };
    //ID
	private void selectview() {
		food_slv = (ScrollView)findViewById(R.id.food_slv_dingdan);
		food_lv1 = (NoScrollListview)findViewById(R.id.food_lv_dingdan);
		food_lv2 = (NoScrollListview)findViewById(R.id.food_lv2_dingdan);
	}
	//查看详情
	private void dingdan_xiangqing() {
		String path = Const.url+Const.user_dingdan_xiangqing;
		// userID is read through Util.getStrmessage with key Const.ID, and orderID is the extra
		// read in onCreate.
		path = path+"?userID="+Util.getStrmessage(Const.ID,getApplicationContext())+"&orderID="+dingdan_id;
		System.out.println("打印=========="+">>>>>>>>>>>>>>"+path);
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(path,new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					// Every Java platform must support UTF-8, so this catch is not reached in
					// practice. Parsing is left to handle rather than done in this callback.
					String resultstr = new String (arg2, "UTF-8");
					 Message msg  = new Message();
			  		  msg.obj = resultstr;
			  		   handle.sendMessage(msg);
				} catch (UnsupportedEncodingException e) {

					e.printStackTrace();
				}
		 	}
	     });
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.foodtwo, menu);
		return true;
	}

}
