/*
 * Lists every ingredient and every accessory from all reservations held in Const.reservationBeans
 * as two lists on one screen. findView wires the back button and collects each reservation's
 * getIngredients() and getAccessories() results, in reservation order, into the two member lists.
 * It then hands each list to its adapter. The static height helper sizes a ScrollView from the
 * measured rows of a list.
 */
package com.lanrovik.starchef;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

import cn.dordanor.starchef.R;

import com.lanrovik.starchef.adapter.FoodOneAdapter;
import com.lanrovik.starchef.adapter.FoodTwoAdapter;
import com.lanrovik.starchef.bean.AccessorieBean;
import com.lanrovik.starchef.bean.IngredientBean;
import com.lanrovik.starchef.uitls.Const;
import com.lanrovik.starchef.view.NoScrollListview;
import com.tandong.sa.activity.SmartActivity;
import com.tandong.sa.aq.AQuery;

import java.util.ArrayList;
import java.util.List;

public class FoodActivity extends SmartActivity implements View.OnClickListener{
	AQuery aq = new AQuery(this);
	private NoScrollListview food_lv1,food_lv2;
	private ScrollView food_slv;
	private FoodOneAdapter foodOneAdapter;
	private FoodTwoAdapter foodTwoAdapter;
	private List<IngredientBean> ingredientBeans = new ArrayList<IngredientBean>();//数据
	private List<AccessorieBean> accessorieBeans = new ArrayList<AccessorieBean>();//数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_food);
		findView();
		init();
	}
	
	private void findView() {
		// Back clicks go to onClick below, which calls onBackPressed.
		aq.id(R.id.back_img).clicked(this);
		aq.id(R.id.back_img).visible();
		aq.id(R.id.title_tv).text("食材列表");
		food_slv = (ScrollView)findViewById(R.id.food_slv);
		food_lv1 = (NoScrollListview)findViewById(R.id.food_lv1);
		food_lv2 = (NoScrollListview)findViewById(R.id.food_lv2);
		// A null or empty reservation list leaves ingredientBeans empty, so the first list shows
		// no rows; the accessory loop below handles the same case the same way.
		if(Const.reservationBeans != null  && Const.reservationBeans.size() > 0){
			for (int i = 0; i < Const.reservationBeans.size(); i++) {
				ingredientBeans.addAll(Const.reservationBeans.get(i).getIngredients());
			}
		}
		foodOneAdapter = new FoodOneAdapter(getApplicationContext(), ingredientBeans);
		food_lv1.setAdapter(foodOneAdapter);
		
		if(Const.reservationBeans != null  && Const.reservationBeans.size() > 0){
			for (int i = 0; i < Const.reservationBeans.size(); i++) {
				accessorieBeans.addAll(Const.reservationBeans.get(i).getAccessories());
			}
		}
		foodTwoAdapter = new FoodTwoAdapter(getApplicationContext(), accessorieBeans);
		food_lv2.setAdapter(foodTwoAdapter);
		
	}

	private void init() {
		
	}
	/**
	   * 动态设置ListView的高度
	   * @param listView
	   * @param root  ScrollView
	   */
	  public static void setListViewHeightBasedOnChildren(ListView listView,ScrollView root) {
	        // Returns with no change when the list or its adapter is missing.
	        if(listView == null) return;
	
	        ListAdapter listAdapter = listView.getAdapter();
	        if (listAdapter == null) {
	            return;
	        }
	
	        int totalHeight = 0;
	        for (int i = 0; i <listAdapter.getCount(); i++) {
	            // Each row is inflated fresh with no recycled view and measured unconstrained (0
	            // is an UNSPECIFIED spec), so its natural height is what gets summed.
	            View listItem = listAdapter.getView(i, null, listView);
	            listItem.measure(0,0);
	            totalHeight += listItem.getMeasuredHeight();
	        }
	
	        ViewGroup.LayoutParams params = root.getLayoutParams();
	        // The height goes on root, not on the list: the rows plus one divider between each
	        // pair. For example, 3 rows of 50 px with a 2 px divider give 150 + 2*2 = 154. With no
	        // rows the sum is 0 minus one divider height.
	        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
	        root.setLayoutParams(params);
	    }
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.food, menu);
		return true;
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back_img:
			onBackPressed();
			break;

		default:
			break;
		}
	}
    
}
