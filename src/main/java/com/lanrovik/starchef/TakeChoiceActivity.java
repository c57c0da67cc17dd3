package com.lanrovik.starchef;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import cn.dordanor.starchef.R;

import com.lanrovik.starchef.bean.OrderTpyeBean;
import com.lanrovik.starchef.uitls.Util;
import com.tandong.sa.activity.SmartActivity;
import com.tandong.sa.aq.AQuery;
import com.tandong.sa.eventbus.EventBus;
import com.tandong.sa.zUImageLoader.core.ImageLoader;

import java.text.DecimalFormat;

/**
 * 外卖和套餐的选择页面
 * 
 */
public class TakeChoiceActivity extends SmartActivity implements
		View.OnClickListener {
	AQuery aq = new AQuery(this);
	private Double Total;
	private Double price;
	private int number = 1;
	String type = "";
	ImageView take_iv2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_take_choice);
		EventBus.getDefault().register(this);
		findview();
		init();
	}


	/**
	 * Type 1 closes this screen too, so one post closes the whole chain.
	 */
	public void onEventMainThread(OrderTpyeBean tpyeBean){
		int type = tpyeBean.getType();
		if(type == 1){
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	
	private void findview() {
		aq.id(R.id.back_img).visible();
		aq.id(R.id.back_img).clicked(this);
		// "take" selects takeaway mode (type "3"). Anything else selects set-meal mode (type "2"),
		// which is what the next screen receives.
		if("take".equals(getIntent().getStringExtra("type"))){
			aq.id(R.id.title_tv).text("外卖选择");
			type = "3";
			aq.id(R.id.detial_lianxi_tv3).text("道菜  费用");
		}else{
			aq.id(R.id.title_tv).text("套餐选择");
			type = "2";
			aq.id(R.id.detial_lianxi_tv3).text("份套餐  费用");
		}
		take_iv2 = (ImageView) findViewById(R.id.take_iv2);
		aq.id(R.id.take_tv2).text(getIntent().getStringExtra("hotelName")); //酒楼名
		aq.id(R.id.take_tv3).text(getIntent().getStringExtra("name")); //菜名
		// parseDouble throws on a missing or non-numeric "price" extra.
		price = Double.parseDouble(getIntent().getStringExtra("price"));
		aq.id(R.id.take_tv4).text(price + ""); 
		
		if(getIntent().getStringExtra("image") != null){
			// Only the first URL of the comma-separated list is shown.
			ImageLoader.getInstance().displayImage(
					getIntent().getStringExtra("image").split(",")[0], take_iv2,
					Util.lunbo(R.drawable.item_reservation));
		}
		show(number);
		//加号
		aq.id(R.id.take_plus).clicked(this);
		//减号
		aq.id(R.id.take_minus).clicked(this);
		//立即预定
		aq.id(R.id.chef_ll1).clicked(this);
	}

	private void init() {

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.take_choice, menu);
		return true;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.take_minus: // 减号
			// The count never drops below 1. The plus button has no upper limit.
			if (number > 1) {
				number--;
				show(number);
			} else {
				Util.t(this, "至少选择一份");
			}			
			break;
		case R.id.take_plus: // 加号
			number++;
			show(number);
			break;
		case R.id.chef_ll1: // 立即预定
			Bundle bundle = new Bundle();
			bundle.putString("type", type);
			// The address is forwarded only for set meals.
			if(type.equals("2")){
				bundle.putString("address", getIntent().getStringExtra("address"));
			}
			bundle.putString("dishID", getIntent().getStringExtra("dishID"));
			bundle.putString("hotelId", getIntent().getStringExtra("hotelId"));
			bundle.putString("hotelName", getIntent().getStringExtra("hotelName"));
			bundle.putString("name", getIntent().getStringExtra("name"));
			// dishPrice is the unit price. number and price are read back from the text show()
			// wrote, so the order gets exactly the displayed values.
			bundle.putString("dishPrice", price + "");
			bundle.putString("number", aq.id(R.id.detial_lianxi_tv2).getText().toString());
			bundle.putString("price", aq.id(R.id.detial_lianxi_tv4).getText().toString());
			gotoActivity(TakeOrderActivity.class, false, bundle);
			break;
		case R.id.back_img:
			onBackPressed();
			break;
		default:
			break;
		}
	}
	
	/**
	 * total = unit price × count, formatted to two decimals. For example, 12.5 × 3 shows "37.50".
	 */
	private void show(int number) {
		aq.id(R.id.take_tv6).text(number + "");
		Total = price * number;
		aq.id(R.id.detial_lianxi_tv2).text(number + "");
		DecimalFormat df = new DecimalFormat("#####0.00");
		aq.id(R.id.detial_lianxi_tv4).text(df.format(Total));
	}

}
