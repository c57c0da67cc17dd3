/*
 * Robolectric tests for the 我的 area: the order list tabs, order details and ingredients, paying,
 * confirming and reviewing orders, and the favourite lists. The order helper creates orders
 * straight through server requests built from Const URLs, then pushes each to a status with
 * further requests. Screens are then opened from the 我的 tab and checked against those orders. A
 * static counter gives each test a fresh logged-in user, so orders and favourites never mix
 * between tests. Failure tests go offline or script a reply. The static PayTask.answer and
 * Const.ding_pan are set by tests, and PayTask.answer is put back in a finally block.
 */
package com.lanrovik.starchef;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;

import cn.dordanor.starchef.R;

import com.alipay.sdk.app.PayTask;
import com.lanrovik.starchef.adapter.Dingdan_Adapter;
import com.lanrovik.starchef.bean.dingdan_bean;
import com.lanrovik.starchef.bean.shoucang_Event;
import com.lanrovik.starchef.uitls.Const;
import com.lanrovik.starchef.uitls.Util;
import com.tandong.sa.eventbus.EventBus;
import com.tandong.sa.json.Gson;
import com.tandong.sa.json.reflect.TypeToken;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** My orders, an order's details and ingredients, paying, confirming, reviewing, favourites. */
public class OrderJobsTest extends AppTest {

	/**
	 * Counts the users made so far; being static it keeps growing across tests, so no phone number
	 * repeats within one run.
	 */
	private static int phones;

	/** A fresh user, logged in. */
	private static String user() {
		// The counter is padded to seven digits after 1395: the third user gets 13950000003.
		return loggedIn(String.format("1395%07d", ++phones));
	}

	/**
	 * Builds a query string from alternating keys and values: q("page", 1, "userID", "7") gives
	 * ?page=1&userID=7.
	 */
	private static String q(Object... kv) throws Exception {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2)
			s.append(i == 0 ? "?" : "&").append(kv[i]).append('=').append(URLEncoder.encode(String.valueOf(kv[i + 1]), "UTF-8"));
		return s.toString();
	}

	/**
	 * Places an order with what ChefOrderActivity (type 1: chef 201, package 401, dishes 301 and
	 * 302, one waiter 501) or TakeOrderActivity (2: two of set meal 601, 3: two of takeout 701)
	 * sends, and moves it on to the status: 1 paid (as PayActivity.SubmitOrder), 2 confirmed,
	 * 3 reviewed. Returns the order id.
	 */
	private static String order(String user, String type, int status) throws Exception {
		// Type 2 uses set meal 601 at 388.00 and every other type takeout 701 at 22.00; type 1
		// ignores both.
		String item = type.equals("2") ? "601" : "701", price = type.equals("2") ? "388.00" : "22.00";
		// Type 1 sends the chef-order fields with a dash-separated date; types 2 and 3 send one
		// dish, number 2, at its unit price, with a slash date and four spaces before the hour.
		String id = server(Const.addorder + (type.equals("1")
				? q("orderType", 1, "userID", user, "mobile", "13900001111", "address", "鼓楼区中山路1号", "chefID", 201,
						"chefServiceID", 401, "scheduleDate", "2030-06-01 11:00", "chefPrice", "198.00", "hasMaterial", 1,
						"materialPrice", "27.5", "waiterPrice", "80.00", "dishPrice", "0.0", "OrderWaiter", "501|1,502|0,503|0",
						"dishID", "301,302", "dishNumber", "1,1", "hotelID", 101)
				: q("orderType", type, "userID", user, "mobile", "13900001111", "address", "鼓楼区中山路1号",
						"scheduleDate", "2030/6/1    11:00", "dishID", item, "dishNumber", 2, "dishPrice", price, "hotelID", 101)))
				.getJSONObject("info").getString("orderID");
		// Each status also runs the steps of the lower ones: status 1 calls the confirm endpoint
		// with status=1.
		if (status >= 1)
			server(Const.user_dingdan_queren + q("orderid", id, "userID", user, "status", 1));
		// Status 2 calls the same endpoint again with no status, which the tests below read back
		// as status 2.
		if (status >= 2)
			server(Const.user_dingdan_queren + q("userID", user, "orderID", id));
		if (status >= 3) {
			// Status 3 posts a review and then calls the endpoint with status=2; the order then
			// reads back as status 3.
			server(Const.user_add_pingjia + q("orderID", id, "score", "5.0", "content", "好", "images", "a.jpg"));
			server(Const.user_dingdan_queren + q("userID", user, "orderID", id, "status", 2));
		}
		return id;
	}

	private static String status(String user, String id) throws Exception {
		// Reads the order's status from its server details as a string, such as "2" or "3".
		return server(Const.user_dingdan_xiangqing + q("userID", user, "orderID", id)).getJSONObject("info").getString("status");
	}

	/** 我的 tab of the main screen, then the row at id (orders or favourites). */
	private static <T extends ActivityGroup> T fromMine(int row, Class<T> type) {
		MainActivity main = launch(MainActivity.class, null);
		tab(main, 4);
		// The row exists only once the 我的 tab has been laid out.
		waitFor(() -> main.findViewById(row) != null);
		// Clears the activities the main screen started by itself, so next() returns the screen
		// this row opens.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		main.findViewById(row).performClick();
		return next(type);
	}

	/** Taps the tab label and returns the rows of that page's list (without its refresh header and footer). */
	private static List<View> tab(ActivityGroup group, int label, String page, int list, int count) {
		group.findViewById(label).performClick();
		// The group hosts each tab's page as a local activity under a string key such as "quanbu";
		// the list is looked up in that page.
		ListView lv = (ListView) group.getLocalActivityManager().getActivity(page).findViewById(list);
		// Waits until exactly count rows show, which also covers a list that has to empty, with
		// count 0.
		waitFor(() -> lv.getAdapter() != null && items(lv).getCount() == count);
		return rows(lv, count);
	}

	@Test
	public void myOrdersByStatus() throws Exception {
		String user = user();
		// Four orders with statuses 0 to 3, placed oldest first.
		String unpaid = order(user, "2", 0);
		order(user, "3", 1);
		order(user, "1", 2);
		order(user, "3", 3);
		WodedingdanActivity orders = fromMine(R.id.relativeLayout2, WodedingdanActivity.class);
		assertEquals("我的订单", text(orders, R.id.title_tv));
		// The list shows the newest first, so index 3 is the unpaid set-meal order placed first
		// and index 0 the reviewed one.
		List<View> all = tab(orders, R.id.text1_dingdan, "quanbu", R.id.livsview_quanbu_dingdan, 4);
		String number = server(Const.user_dingdan_xiangqing + q("userID", user, "orderID", unpaid)).getJSONObject("info").getString("orderNumber");
		assertEquals("订单号 : " + number, text(all.get(3), R.id.textView_dingdan_hao));
		assertEquals("未付款", text(all.get(3), R.id.textView_fukuan_zhuangtai));
		assertEquals("团圆家宴", text(all.get(3), R.id.textView_chushi_name));
		// 776.00 is two servings of 388.00.
		assertEquals("776.00", text(all.get(3), R.id.textView_shifu_money));
		assertEquals("去付款", text(all.get(3), R.id.button_zhuang_tai));
		assertEquals("已完成", text(all.get(0), R.id.textView_fukuan_zhuangtai));
		assertEquals("已评价", text(all.get(0), R.id.button_zhuang_tai));
		// The pending tab holds only the unpaid order, the paid tab only the status-1 order.
		assertEquals("去付款", text(tab(orders, R.id.text2_dingdan, "daidingdan", R.id.livsview_dingdan_dai, 1).get(0), R.id.button_zhuang_tai));
		View row = tab(orders, R.id.text3_dingdan, "yifudingdan", R.id.livsview_dingdan_yifu, 1).get(0);
		assertEquals("已付款", text(row, R.id.textView_fukuan_zhuangtai));
		assertEquals("确认订单", text(row, R.id.button_zhuang_tai));
		// The finished tab holds the reviewed order first, then the served one still waiting for a
		// review.
		List<View> finished = tab(orders, R.id.text4_dingdan, "wanchengdingdan", R.id.livsview_dingdan_wancheng, 2);
		assertEquals("已评价", text(finished.get(0), R.id.button_zhuang_tai));
		assertEquals("已服务", text(finished.get(1), R.id.textView_fukuan_zhuangtai));
		assertEquals("去评价", text(finished.get(1), R.id.button_zhuang_tai));
	}

	@Test
	public void orderDetailsAndIngredients() throws Exception {
		String user = user();
		order(user, "1", 0);
		// Newest first again, so row 1 is the chef order and row 0 the paid set-meal order.
		String meal = order(user, "2", 1);
		WodedingdanActivity orders = fromMine(R.id.relativeLayout2, WodedingdanActivity.class);
		List<View> rows = tab(orders, R.id.text1_dingdan, "quanbu", R.id.livsview_quanbu_dingdan, 2);
		rows.get(1).performClick();
		DingdanxiangqingActivity chef = next(DingdanxiangqingActivity.class);
		waitFor(() -> text(chef, R.id.textView_fukuan_money).length() > 0);
		// The total is service 198.00 + ingredients 27.50 + waiters 80.00 = 305.50; materialPrice
		// was sent as 27.5 and shows with two decimals.
		String[] shown = { "王建国", "星河大酒店", "2030-06-01", "11:00", "鼓楼区中山路1号", "13900001111", "四菜套餐", "198.00", "27.50", "80.00", "1男/0女", "305.50", "支付订单" };
		int[] ids = { R.id.textView_chushi_name, R.id.textView_suosu_jiudian, R.id.textView_yongcan_riqi, R.id.textView_yongcan_time,
				R.id.textView_fuwu_dizhi, R.id.textView_lianxi_phone, R.id.textView_taocan_leixin, R.id.textView_fuwu_money,
				R.id.textView_shicai_money, R.id.textView_fuwu_renyuan, R.id.textView_sever_numer, R.id.textView_fukuan_money,
				R.id.button_dingdan_there };
		for (int i = 0; i < ids.length; i++)
			assertEquals(shown[i], text(chef, ids[i]));
		// the ingredients row
		chef.findViewById(R.id.relout_dingdan_jiu).performClick();
		FoodtwoActivity food = next(FoodtwoActivity.class);
		assertEquals("食材列表", text(food, R.id.title_tv));
		// The main ingredient list has three rows and the accessory list four.
		List<View> main = rows((ListView) food.findViewById(R.id.food_lv_dingdan), 3);
		assertEquals("青菜", text(main.get(0), R.id.item_food1_tv1));
		assertEquals("500克", text(main.get(0), R.id.item_food1_tv2));
		assertEquals("鸡蛋", text(main.get(2), R.id.item_food1_tv1));
		assertEquals(4, rows((ListView) food.findViewById(R.id.food_lv2_dingdan), 4).size());
		// a set meal order
		rows.get(0).performClick();
		DingdanxiangqingTwoActivity two = next(DingdanxiangqingTwoActivity.class);
		waitFor(() -> text(two, R.id.textView_total_pic).length() > 0);
		String number = server(Const.user_dingdan_xiangqing + q("userID", user, "orderID", meal)).getJSONObject("info").getString("orderNumber");
		assertEquals(number, text(two, R.id.textView_xiangqin_dingdanhao));
		assertEquals("星河大酒店", text(two, R.id.textView_xiangqin_jiudian));
		// The time text shows exactly as sent with the order.
		assertEquals("2030/6/1    11:00", text(two, R.id.textView_xiangqin_shijian));
		assertEquals("套餐名称", text(two, R.id.textView_taoorwai_name));
		assertEquals("团圆家宴", text(two, R.id.textView_xiangqin_waimai));
		assertEquals("2 份", text(two, R.id.textView_xiangqin_fenshu));
		assertEquals("388.00", text(two, R.id.textView_xiangqin_feiyong));
		assertEquals("确认订单", text(two, R.id.button_dingdan));
	}

	@Test
	public void payFromTheOrderList() throws Exception {
		String user = user();
		order(user, "1", 0);
		WodedingdanActivity orders = fromMine(R.id.relativeLayout2, WodedingdanActivity.class);
		tab(orders, R.id.text2_dingdan, "daidingdan", R.id.livsview_dingdan_dai, 1).get(0).findViewById(R.id.button_zhuang_tai).performClick();
		// The pay screen opens only after an asynchronous step, so the wait polls for a started
		// activity first.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		PayActivity pay = next(PayActivity.class);
		assertTrue(text(pay, R.id.orderNumber).startsWith("订单号:"));
		assertEquals(View.VISIBLE, pay.findViewById(R.id.pay_ll1).getVisibility());
		assertEquals("198.00", text(pay, R.id.pay_rl2_tv2));
		assertEquals("27.50", text(pay, R.id.pay_rl3_tv2));
		assertEquals("80.00", text(pay, R.id.pay_rl4_tv2));
		// The pay screen repeats the order's parts and its 305.50 total.
		assertEquals("305.50", text(pay, R.id.textView6));
	}

	@Test
	public void payWithAlipay() throws Exception {
		String user = user();
		String id = order(user, "3", 0);
		MainActivity main = launch(MainActivity.class, null);
		String number = server(Const.user_dingdan_xiangqing + q("userID", user, "orderID", id)).getJSONObject("info").getString("orderNumber");
		// as TakeOrderActivity opens it after placing the order (ding_pan stays "dingdan" after a pay screen opened from an order)
		Const.ding_pan = null;
		Intent intent = new Intent(main, PayActivity.class).putExtra("orderID", id).putExtra("orderNumber", number)
				.putExtra("price", "44.00").putExtra("orderType", "3");
		PayActivity pay = launch(PayActivity.class, intent);
		assertEquals("订单号:" + number, text(pay, R.id.orderNumber));
		assertEquals("44.00", text(pay, R.id.pay_rl6_tv2));
		pay.findViewById(R.id.button1).performClick();
		// The default PayTask.answer, restored in the finally below, has resultStatus 6001 and
		// shows 支付失败 while keeping the screen open.
		waitFor(() -> "支付失败".equals(toast()));
		assertTrue(!pay.isFinishing());
		// Clears the starts so far, so next() below finds only the screen opened after a
		// successful payment.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		// resultStatus 9000 makes the payment succeed; the value is static, so it must be reset
		// for later tests even if this wait fails.
		PayTask.answer = "resultStatus={9000};memo={};result={}";
		try {
			pay.findViewById(R.id.button1).performClick();
			waitFor(() -> "支付成功".equals(toast()));
		} finally {
			PayTask.answer = "resultStatus={6001};memo={未支付};result={}";
		}
		assertTrue(pay.isFinishing());
		// After a success the pay screen finishes and opens the 我的订单 list.
		assertEquals("我的订单", text(next(WodedingdanActivity.class), R.id.title_tv));
	}

	@Test
	public void confirmAPaidOrder() throws Exception {
		String user = user();
		String id = order(user, "2", 1);
		WodedingdanActivity orders = fromMine(R.id.relativeLayout2, WodedingdanActivity.class);
		tab(orders, R.id.text3_dingdan, "yifudingdan", R.id.livsview_dingdan_yifu, 1).get(0).findViewById(R.id.button_zhuang_tai).performClick();
		// Confirming a paid order moves it to status 2, out of the paid tab and into the finished
		// tab with a 去评价 button.
		waitFor(() -> "订单确认成功".equals(toast()));
		assertEquals("2", status(user, id));
		tab(orders, R.id.text3_dingdan, "yifudingdan", R.id.livsview_dingdan_yifu, 0);
		assertEquals("去评价", text(tab(orders, R.id.text4_dingdan, "wanchengdingdan", R.id.livsview_dingdan_wancheng, 1).get(0), R.id.button_zhuang_tai));
	}

	/** Picks a photo from the album on the review screen; it is cropped and uploaded. */
	private static void addPhoto(DingdanpingjiaActivity review) {
		AdapterView<?> grid = (AdapterView<?>) review.findViewById(R.id.gridView_pingjia_image);
		// The last grid cell is the add button, so position count - 1 starts adding a photo.
		grid.performItemClick(null, grid.getCount() - 1, 0);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		// Two results are fed back in order: the album pick returns a content Uri, then the crop
		// returns a 250 × 250 bitmap in the data extra.
		shadowOf(review).receiveResult(shadowOf(review).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = new Intent().putExtra("data", Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888));
		shadowOf(review).receiveResult(shadowOf(review).getNextStartedActivity(), Activity.RESULT_OK, crop);
		// The wait ends once the upload's progress dialog closes.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void reviewAServedOrder() throws Exception {
		String user = user();
		// Status 2: served but not yet reviewed, so the finished tab shows one row with 去评价.
		String id = order(user, "2", 2);
		WodedingdanActivity orders = fromMine(R.id.relativeLayout2, WodedingdanActivity.class);
		tab(orders, R.id.text4_dingdan, "wanchengdingdan", R.id.livsview_dingdan_wancheng, 1).get(0).findViewById(R.id.button_zhuang_tai).performClick();
		DingdanpingjiaActivity review = next(DingdanpingjiaActivity.class);
		assertEquals("团圆家宴", text(review, R.id.textView_name));
		((RatingBar) review.findViewById(R.id.item_news_miaoshu)).setRating(5);
		((RatingBar) review.findViewById(R.id.item_news_caiyao)).setRating(4);
		((RatingBar) review.findViewById(R.id.item_news_songcan)).setRating(4);
		addPhoto(review);
		((EditText) review.findViewById(R.id.editText_fankui_yijian)).setText("菜很好吃");
		review.findViewById(R.id.button_tijiao_btn).performClick();
		waitFor(() -> review.isFinishing());
		assertEquals("订单评价操作成功", toast());
		assertEquals("3", status(user, id));
		assertEquals("已评价", text(tab(orders, R.id.text4_dingdan, "wanchengdingdan", R.id.livsview_dingdan_wancheng, 1).get(0), R.id.button_zhuang_tai));
		// Ratings 5, 4 and 4 average (5 + 4 + 4) / 3 = 4.33, stored as score 4.3; the uploaded
		// photo's path contains UpdateFile/.
		JSONArray listed = server(Const.evaluate_list + q("page", 1, "typeID", 2, "chefID", 601)).getJSONArray("info");
		boolean found = false;
		for (int i = 0; i < listed.length(); i++)
			found |= listed.getJSONObject(i).getString("content").equals("菜很好吃") && listed.getJSONObject(i).getString("score").equals("4.3")
					&& listed.getJSONObject(i).getString("images").contains("UpdateFile/");
		assertTrue(found);
	}

	/** The review screen of an order, opened as an order row or the details open it. */
	private static DingdanpingjiaActivity review(String id, String name, String type) {
		return launch(DingdanpingjiaActivity.class, new Intent(RuntimeEnvironment.getApplication(), DingdanpingjiaActivity.class)
				.putExtra("dingdanID", id).putExtra("dingdanname", name).putExtra("type_order", type));
	}

	@Test
	public void reviewWithoutTextRefused() throws Exception {
		String user = user();
		String id = order(user, "1", 2);
		DingdanpingjiaActivity review = review(id, "王建国", "1");
		// For a type 1 order relativeLayout4 is gone and only two ratings are set.
		assertEquals(View.GONE, review.findViewById(R.id.relativeLayout4).getVisibility());
		((RatingBar) review.findViewById(R.id.item_news_miaoshu)).setRating(5);
		((RatingBar) review.findViewById(R.id.item_news_caiyao)).setRating(5);
		addPhoto(review);
		review.findViewById(R.id.button_tijiao_btn).performClick();
		// Without text the submit is refused with a toast, the screen stays open and the order
		// stays at status 2.
		assertEquals("请输入评价的内容", toast());
		assertTrue(!review.isFinishing());
		assertEquals("2", status(user, id));
	}

	@Test
	public void myFavourites() throws Exception {
		String user = user();
		String[][] added = { { "chef", "201" }, { "hotel", "102" }, { "suit", "601" }, { "dish", "701" } };
		// Adds one favourite of each type straight through the server before the screen loads.
		for (String[] a : added)
			server(Const.Collection + q("userID", user, "type", a[0], "id", a[1]));
		WodeshuocangActivity favs = fromMine(R.id.relativeLayout3, WodeshuocangActivity.class);
		assertEquals("我的收藏", text(favs, R.id.title_tv));
		View chef = tab(favs, R.id.text1, "chushi", R.id.livsview_shoucang_chushi, 1).get(0);
		assertEquals("王建国", text(chef, R.id.item_tv1_news));
		assertEquals("技师", text(chef, R.id.item_tv2_news));
		assertEquals("清泉宾馆", text(tab(favs, R.id.text2, "jiudian", R.id.livsview_shoucang_jiudian, 1).get(0), R.id.item_tv1_recruit));
		assertEquals("团圆家宴", text(tab(favs, R.id.text3, "taocan", R.id.livsview_shoucang_taocan, 1).get(0), R.id.item_tv1_mall));
		assertEquals("扬州炒饭", text(tab(favs, R.id.text4, "waimai", R.id.livsview_shoucang_waimai, 1).get(0), R.id.item_tv1_mall));
		// removing the chef from its page
		chef.performClick();
		ChefActivity page = next(ChefActivity.class);
		// Removing is only possible once the heart shows filled, meaning the page knows the chef
		// is a favourite.
		waitFor(() -> shadowOf(((ImageView) page.findViewById(R.id.right_img)).getDrawable()).getCreatedFromResId() == R.drawable.nav_collected);
		page.findViewById(R.id.right_img).performClick();
		// Removing the favourite closes the chef page; the chef tab then empties, and so does the
		// server's list.
		waitFor(() -> page.isFinishing());
		tab(favs, R.id.text1, "chushi", R.id.livsview_shoucang_chushi, 0);
		assertEquals(0, server(Const.user_wode_shoucang + q("page", 1, "userID", user, "type", "chef")).getJSONArray("info").length());
	}

	@Test
	public void eventReloadShowsTheFirstPage() throws Exception {
		String user = user();
		// Eleven favourite chefs: one more than a page of ten.
		for (int chef = 201; chef <= 211; chef++)
			server(Const.Collection + q("userID", user, "type", "chef", "id", chef));
		WodeshuocangActivity favs = fromMine(R.id.relativeLayout3, WodeshuocangActivity.class);
		List<View> first = tab(favs, R.id.text1, "chushi", R.id.livsview_shoucang_chushi, 10);
		ListView lv = (ListView) favs.getLocalActivityManager().getActivity("chushi").findViewById(R.id.livsview_shoucang_chushi);
		// load more: the footer
		((ViewGroup) lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv)).getChildAt(0).performClick();
		waitFor(() -> items(lv).getCount() == 11);
		// An event with 1 reloads the chef tab from page 1, so ten rows again with the same first
		// one.
		EventBus.getDefault().post(new shoucang_Event(1));
		List<View> again = tab(favs, R.id.text1, "chushi", R.id.livsview_shoucang_chushi, 10);
		assertEquals(text(first.get(0), R.id.item_tv1_news), text(again.get(0), R.id.item_tv1_news));
	}

	/**
	 * On a tab's list of more than 10 orders: a load-more that fails on the network, one that
	 * works, one the server answers without success, then an order event.
	 */
	private void pages(ActivityGroup group, int label, String page, int list, int total) {
		// total must exceed 10 so a second page exists.
		tab(group, label, page, list, 10);
		ListView lv = (ListView) group.getLocalActivityManager().getActivity(page).findViewById(list);
		offline();
		more(lv);
		online();
		// The edge text view is the load-more control; clicking it after going online loads page
		// 2.
		edge(lv, true).performClick();
		// Page 2 brings at most ten more: min(33, 20) = 20 for the whole list, min(11, 20) = 11
		// for the others.
		waitFor(() -> items(lv).getCount() == Math.min(total, 20));
		reply(NO_DATA);
		more(lv);
		assertEquals(Math.min(total, 20), items(lv).getCount());
		online();
		// An event with 5 reloads the order lists from page 1, back to ten rows.
		EventBus.getDefault().post(new shoucang_Event(5));
		waitFor(() -> items(lv).getCount() == 10);
	}

	/** An ingredient or accessory without a name still shows, and so do the ones after it. */
	@Test
	public void ingredientsWithoutName() {
		// The scripted reply has a first ingredient and a first accessory with only a number and
		// no name.
		reply("{\"result\":\"success\",\"message\":\"成功\",\"info\":{\"dishs\":[{\"Ingredients\":[{\"number\":\"500\"},{\"name\":\"鸡蛋\"}],"
				+ "\"Accessories\":[{\"number\":\"1\"},{\"name\":\"盐\"}]}]}}");
		FoodtwoActivity food = launch(FoodtwoActivity.class, new Intent().putExtra("fdtwo", "1"));
		assertEquals("鸡蛋", text(rows((ListView) food.findViewById(R.id.food_lv_dingdan), 2).get(1), R.id.item_food1_tv1));
		assertEquals("盐", text(rows((ListView) food.findViewById(R.id.food_lv2_dingdan), 2).get(1), R.id.item_food1_tv1));
	}

	@Test
	public void loadMoreFailsOrFindsNoMore() throws Exception {
		String user = user();
		// Eleven orders each of status 0, 1 and 2: 33 in all, eleven on each status tab, and the
		// eleven served ones on the finished tab.
		for (int i = 0; i < 11; i++) {
			order(user, "3", 0);
			order(user, "3", 1);
			order(user, "3", 2);
		}
		WodedingdanActivity orders = fromMine(R.id.relativeLayout2, WodedingdanActivity.class);
		pages(orders, R.id.text1_dingdan, "quanbu", R.id.livsview_quanbu_dingdan, 33);
		pages(orders, R.id.text2_dingdan, "daidingdan", R.id.livsview_dingdan_dai, 11);
		pages(orders, R.id.text3_dingdan, "yifudingdan", R.id.livsview_dingdan_yifu, 11);
		pages(orders, R.id.text4_dingdan, "wanchengdingdan", R.id.livsview_dingdan_wancheng, 11);
	}

	@Test
	public void failedRequestsCloseTheDialog() throws Exception {
		String user = user();
		String id = order(user, "3", 0);
		// the order list: no success, then no network
		reply(NO_DATA);
		launch(QuanbudingdanActivity.class, null);
		waitFor(() -> "暂无数据".equals(toast()));
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		online();
		// details of an order the server does not know
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DingdanxiangqingActivity.class).putExtra("dingdanID", "0");
		launch(DingdanxiangqingActivity.class, intent);
		waitFor(() -> "订单不存在".equals(toast()));
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		launch(DingdanxiangqingTwoActivity.class, intent.setClass(RuntimeEnvironment.getApplication(), DingdanxiangqingTwoActivity.class));
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		String number = server(Const.user_dingdan_xiangqing + q("userID", user, "orderID", id)).getJSONObject("info").getString("orderNumber");
		// The pay screen is opened while still online, so only its payment requests meet the
		// missing connection.
		PayActivity pay = launch(PayActivity.class, new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("orderID", id)
				.putExtra("orderNumber", number).putExtra("price", "44.00").putExtra("orderType", "3"));
		offline();
		launch(QuanbudingdanActivity.class, null);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("网络连接错误", toast());
		launch(DingdanxiangqingActivity.class, intent.setClass(RuntimeEnvironment.getApplication(), DingdanxiangqingActivity.class));
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		launch(DingdanxiangqingTwoActivity.class, intent.setClass(RuntimeEnvironment.getApplication(), DingdanxiangqingTwoActivity.class));
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("网络连接错误", toast());
		// Alipay, then WeChat
		pay.findViewById(R.id.button1).performClick();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// RelativeLayout_wx switches the payment method, so the second submit tries the other
		// method offline.
		pay.findViewById(R.id.RelativeLayout_wx).performClick();
		pay.findViewById(R.id.button1).performClick();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("网络连接错误", toast());
	}

	@Test
	public void reviewPhotoOrSubmitFails() throws Exception {
		String user = user();
		String id = order(user, "2", 1);
		DingdanpingjiaActivity review = review(id, "团圆家宴", "2");
		AdapterView<?> grid = (AdapterView<?>) review.findViewById(R.id.gridView_pingjia_image);
		// The first photo uploads, so the grid holds it plus the add cell: count 2.
		addPhoto(review);
		// refused (unknown user), then no network: the photo leaves the grid again
		Util.saveStrmessage(Const.ID, "0", RuntimeEnvironment.getApplication());
		try {
			addPhoto(review);
		} finally {
			Util.saveStrmessage(Const.ID, user, RuntimeEnvironment.getApplication());
		}
		assertEquals("错误！", toast());
		// The refused photo leaves the grid again, so the count stays 2; the same holds when the
		// upload fails offline.
		assertEquals(2, grid.getCount());
		offline();
		addPhoto(review);
		online();
		assertEquals(2, grid.getCount());
		addPhoto(review);
		// deleting the later photo deletes its own upload
		grid.performItemClick(null, 1, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> grid.getCount() == 2);
		((RatingBar) review.findViewById(R.id.item_news_miaoshu)).setRating(5);
		((RatingBar) review.findViewById(R.id.item_news_caiyao)).setRating(4);
		((RatingBar) review.findViewById(R.id.item_news_songcan)).setRating(4);
		((EditText) review.findViewById(R.id.editText_fankui_yijian)).setText("菜很好吃");
		// the order is not served yet: the server refuses the review
		review.findViewById(R.id.button_tijiao_btn).performClick();
		// The order is only at status 1, so the server refuses the review and the dialog still
		// closes.
		waitFor(() -> "该订单当前不能评价".equals(toast()));
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		offline();
		review.findViewById(R.id.button_tijiao_btn).performClick();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// Offline, the submit shows 错误！ and the screen stays open.
		assertEquals("错误！", toast());
		assertTrue(!review.isFinishing());
	}

	@Test
	public void recycledRowLosesTheCancelledLook() throws Exception {
		// Row 0 is a cancelled order, status -1, and row 1 an unpaid one, status 0, both takeout.
		List<dingdan_bean> two = new Gson().fromJson("[{\"status\":\"-1\",\"orderType\":\"3\"},{\"status\":\"0\",\"orderType\":\"3\"}]",
				new TypeToken<List<dingdan_bean>>() {
				}.getType());
		Dingdan_Adapter adapter = new Dingdan_Adapter(RuntimeEnvironment.getApplication(), two);
		View row = adapter.getView(0, null, null);
		Button button = (Button) row.findViewById(R.id.button_zhuang_tai);
		// The cancelled row's button text is grey, 0xff949494 as ARGB.
		assertEquals(0xff949494, button.getCurrentTextColor());
		// Passing row 0 as convertView reuses the same view, so everything the cancelled row set
		// must be reset for row 1.
		assertTrue(adapter.getView(1, row, null) == row);
		assertEquals("去付款", button.getText().toString());
		assertEquals(0xffffffff, button.getCurrentTextColor());
		// The reused button shows 去付款 in white text on an orange background, 0xffe8541e.
		assertEquals(0xffe8541e, ((ColorDrawable) button.getBackground()).getColor());
	}

	@Test
	public void favouritePagesEndLoadingAndKeepTheirRows() throws Exception {
		String user = user();
		// Each type gets one favourite now, column 1, and a second later, column 2.
		String[][] favourites = { { "chef", "201", "202" }, { "hotel", "102", "101" }, { "suit", "601", "602" }, { "dish", "701", "702" } };
		for (String[] a : favourites)
			server(Const.Collection + q("userID", user, "type", a[0], "id", a[1]));
		WodeshuocangActivity favs = fromMine(R.id.relativeLayout3, WodeshuocangActivity.class);
		int[] labels = { R.id.text1, R.id.text2, R.id.text3, R.id.text4 };
		int[] lists = { R.id.livsview_shoucang_chushi, R.id.livsview_shoucang_jiudian, R.id.livsview_shoucang_taocan, R.id.livsview_shoucang_waimai };
		String[] pages = { "chushi", "jiudian", "taocan", "waimai" };
		for (int i = 0; i < 4; i++) {
			online();
			tab(favs, labels[i], pages[i], lists[i], 1);
			ListView lv = (ListView) favs.getLocalActivityManager().getActivity(pages[i]).findViewById(lists[i]);
			// the first layout may load page 2 by itself (the last row comes into view); then a refresh
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			// The footer reads 加载更多 once no load is running.
			waitFor(() -> "加载更多".equals(edge(lv, true).getText().toString()));
			refresh(lv);
			// no connection: the indicator ends, and the next load-more asks for page 2 again
			offline();
			more(lv);
			// load-more replies without data (not success, then a null info) add no rows
			reply(NO_DATA);
			more(lv);
			// The offline load-more did not move the page on, so the next request still asks for
			// page 2.
			assertTrue(lastQuery(), lastQuery().startsWith("page=2&"));
			assertEquals(pages[i], 1, items(lv).getCount());
			// A success reply with a null info adds no rows either.
			reply("{\"result\":\"success\",\"info\":null}");
			more(lv);
			assertEquals(pages[i], 1, items(lv).getCount());
			// a favourite added elsewhere: the page's event reloads it from the first page
			online();
			server(Const.Collection + q("userID", user, "type", favourites[i][0], "id", favourites[i][2]));
			// Events 1 to 4 match the chef, hotel, set-meal and takeout tabs; each reloads its
			// list from page 1 with both favourites.
			EventBus.getDefault().post(new shoucang_Event(i + 1));
			waitFor(() -> items(lv).getCount() == 2);
			// a refresh without connection ends too
			offline();
			// An offline refresh must also end; the next pass calls online() before switching
			// tabs.
			refresh(lv);
		}
	}
}
