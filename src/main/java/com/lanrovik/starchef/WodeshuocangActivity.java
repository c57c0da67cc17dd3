package com.lanrovik.starchef;

import android.os.Bundle;

import cn.dordanor.starchef.R;

/**
 * 我的收藏：厨师、酒店、套餐、外卖四个收藏页
 */
public class WodeshuocangActivity extends TabPagesActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wodeshuocang);
		addPage("chushi", ChushiActivity.class, R.id.text1);
		addPage("jiudian", JiudianActivity.class, R.id.text2);
		addPage("taocan", TaocanActivity.class, R.id.text3);
		addPage("waimai", WaimaiActivity.class, R.id.text4);
		showPages("我的收藏", R.id.viewpage, R.id.cursor);
	}
}
