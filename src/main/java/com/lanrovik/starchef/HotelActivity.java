/*
 * Shows a hotel's details as a list. onCreate reads the "id" extra and finds the title bar and
 * list views, then shows the back and collect icons and passes the id and the right icon to a
 * HotelAdapter that fills the list.
 */
package com.lanrovik.starchef;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.dordanor.starchef.R;

import com.lanrovik.starchef.adapter.HotelAdapter;

/**
 * 酒店详情页面
 */
public class HotelActivity extends Activity {

    private TextView title_tv; // 标题

    private ImageView back_img, right_img; // 左， 右图标

    private ListView hotel_listview; // 列表

    private HotelAdapter adapter; // 适配器

    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel);

        // Null if the caller passed no "id" extra; the value goes unchanged to HotelAdapter.
        id = getIntent().getStringExtra("id");

        findViews();

        serListener();
    } // onCreate()

    // 绑定控件
    private void findViews() {
        title_tv = (TextView) findViewById(R.id.title_tv);
        back_img = (ImageView) findViewById(R.id.back_img);
        right_img = (ImageView) findViewById(R.id.right_img);

        hotel_listview = (ListView) findViewById(R.id.hotel_listview);
    }

    // 设置监听器
    private void serListener() {
        back_img.setVisibility(View.VISIBLE);
        back_img.setOnClickListener(back);

        title_tv.setText("酒店详情");

        right_img.setVisibility(View.VISIBLE);
        right_img.setImageResource(R.drawable.nav_collect);

        // The adapter receives the right icon along with the id.
        adapter = new HotelAdapter(this, id, right_img);

        hotel_listview.setAdapter(adapter);
    }

    // 返回事件
    private View.OnClickListener back = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Back closes this activity and returns to the previous screen.
            finish();
        } // onClick()
    };
}
