/*
 * Lists the signed-in user's saved hotels page by page, requesting the favourites endpoint with
 * type=hotel. Every request goes through addData, whose type argument becomes the Message what
 * code for the main-thread handler: 1 builds the adapter, REFRESH_DATA_FINISH replaces its list
 * and LOAD_DATA_FINISH appends to it. Pull-to-refresh, load-more and a shoucang_Event with widget
 * 2 enter through loadData, which sets page first.
 */
package com.lanrovik.starchef;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.widget.Toast;

import cn.dordanor.starchef.R;

import com.lanrovik.starchef.adapter.jiudian_Adapter;
import com.lanrovik.starchef.bean.HotelBean;
import com.lanrovik.starchef.bean.shoucang_Event;
import com.lanrovik.starchef.uitls.Const;
import com.lanrovik.starchef.uitls.Util;
import com.tandong.sa.eventbus.EventBus;
import com.tandong.sa.json.Gson;
import com.tandong.sa.json.reflect.TypeToken;
import com.tandong.sa.loopj.AsyncHttpClient;
import com.tandong.sa.loopj.AsyncHttpResponseHandler;
import com.tandong.sa.view.AutoReFreshListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class JiudianActivity extends Activity {

	private jiudian_Adapter mAdapter;
	private List<HotelBean> beans2=new ArrayList<HotelBean>();
	private int page=1;
	/**
	 * Handler codes, kept distinct from 1, the code of the first load in onCreate.
	 */
	private static final int LOAD_DATA_FINISH=10;
	private static final int REFRESH_DATA_FINISH=11;
    private AutoReFreshListView listview_jiudian;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jiudian);
		EventBus.getDefault().register(this);
		// The list view is looked up in selectview right after; the response reaches the handler
		// later on the main looper, so listview_jiudian is set by then.
		addData(1);	
	    selectview();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	/**
	 * Called by EventBus on the main thread; widget value 2 reloads from page 1, other values are
	 * ignored.
	 */
	public void onEventMainThread(shoucang_Event event) {
		if(event.getMwidget()==2){
			loadData(0);	
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.jiudian, menu);
		return true;
	}
	private void selectview() {
		//得到listview的控件
		listview_jiudian=(AutoReFreshListView)findViewById(R.id.livsview_shoucang_jiudian);
		listview_jiudian.setOnRefreshListener(
                new AutoReFreshListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						Log.e("info", "onRefresh");
						loadData(0);
					}
                }
                );
		
		listview_jiudian.setOnLoadListener(
                new AutoReFreshListView.OnLoadMoreListener() {

			
					@Override
					public void onLoadMore() {
						Log.e("info", "onLoad");
						loadData(1);
					}
                }
                );
		
	}
	/**
	 * Example: after two load-mores page is 3; a refresh sets it back to 1. Types other than 0 and
	 * 1 do nothing.
	 */
	public void loadData(int type) {
		
		switch (type) {
		case 0://刷新
			page=1;
			addData(REFRESH_DATA_FINISH);
			break;
		case 1://加载更多
			page++;
			addData(LOAD_DATA_FINISH);
			break;
		}
	}
	private void addData(final int type) {
		String url=Const.url.concat(Const.user_wode_shoucang);
		// The user ID is the value LoginActivity stores under Const.ID.
		url+="?page="+page+"&userID="+Util.getStrmessage(Const.ID, getApplicationContext())+"&type=hotel";
		System.out.println("打印=====>>>>>>"+url);
        AsyncHttpClient client=new AsyncHttpClient();
		client.get(url, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] response) {
				try {
					String result=new String(response,"UTF-8");
					System.out.println("数据======酒店>>>>>>>>>"+result);
					
					Message message=new Message();
					message.what=type;
					message.obj=result;
					handler.sendMessage(message);
					
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] errorResponse, Throwable e) {
				// Status 0 means no HTTP response arrived, so a connection error is shown instead
				// of a server error.
				if(statusCode==0){
					Util.t(getApplicationContext(), "网络连接错误");
				}else{
					Util.t(getApplicationContext(), "系统错误");
				}
				// A failed load-more rolls page back, e.g. 3 became 4 and returns to 3, so the
				// next attempt asks for the same page.
				if(type==LOAD_DATA_FINISH){
					page--;
					listview_jiudian.onLoadMoreComplete();
				}else if(type==REFRESH_DATA_FINISH){
					listview_jiudian.onRefreshComplete();
				}
			}
		});
	}
	 /**
	  * Created on the main thread without a looper argument, so messages run on the UI thread
	  * where the adapter and list view may be touched.
	  */
	 Handler handler=new Handler(){
		 public void handleMessage(android.os.Message msg) {
			 // Reset per message, so a non-success result, null info or JSON error yields an empty
			 // list.
			 beans2=new ArrayList<HotelBean>();
			 try {
				 JSONObject jo1 = null;
				 String s=(String)msg.obj;
				 if(s!=null){
					 jo1 = new JSONObject(msg.obj.toString());
					 if("success".equals(jo1.getString("result")) && !jo1.isNull("info")){ // 服务正确响应
						 Gson gson=new Gson();
						 beans2=gson.fromJson(jo1.getString("info"), new TypeToken<List<HotelBean>>(){}.getType());
						
					 }
				 }else{
					 Toast.makeText(getApplicationContext(), "系统错误", Toast.LENGTH_LONG).show();
				 }
			} catch (JSONException e) {
				e.printStackTrace();
			}
			switch (msg.what) {
			case LOAD_DATA_FINISH:
				if(mAdapter!=null){
					// If the adapter does not exist yet, the page is dropped and only the footer
					// indicator stops.
					mAdapter.lists.addAll(beans2);				
					mAdapter.notifyDataSetChanged();
				}
				listview_jiudian.onLoadMoreComplete();
				break;
			case REFRESH_DATA_FINISH:
				 
				 if(mAdapter!=null){
					 mAdapter.lists=beans2;
					 mAdapter.notifyDataSetChanged();
				 }
				 listview_jiudian.onRefreshComplete();
				 break;
			case 1:
				mAdapter=new jiudian_Adapter(getApplicationContext(), beans2);
				listview_jiudian.setAdapter(mAdapter);
				break;
			}
			
		}
	};
}
