package com.lanrovik.starchef;

import android.os.Bundle;

import cn.dordanor.starchef.R;

/**
 * 我的订单：全部、待付款、已付款、已完成四个订单页
 */
public class WodedingdanActivity extends TabPagesActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wodedingdan);
		addPage("quanbu", QuanbudingdanActivity.class, R.id.text1_dingdan);
		addPage("daidingdan", DaidingdanActivity.class, R.id.text2_dingdan);
		addPage("yifudingdan", YifudingdanActivity.class, R.id.text3_dingdan);
		addPage("wanchengdingdan", WanchengdingdanActivity.class, R.id.text4_dingdan);
		showPages("我的订单", R.id.viewpage_dingdan, R.id.cursor_dingdan);
	}
}
