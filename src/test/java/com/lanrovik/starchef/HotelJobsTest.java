/*
 * Robolectric tests that drive the hotel, set-meal and takeout screens of the app against its
 * server through helpers inherited from AppTest. Most tests launch an activity with intent extras
 * and wait for its asynchronous load. They then tap views, including rows built by a list's
 * adapter, and read texts back. The ordering tests walk the choice screen, then the order form,
 * then the pay intent, and fetch the saved order from the server to compare it with what the
 * screens showed. Other tests go offline or script a reply to check that lists, dialogs and taps
 * behave when a load fails or returns nothing.
 */
package com.lanrovik.starchef;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;

import cn.dordanor.starchef.R;

import com.lanrovik.starchef.uitls.Const;
import com.lanrovik.starchef.uitls.Util;
import com.lanrovik.starchef.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Hotels, set meals and takeout; then the count and order-form rules, and what a takeout order sends. */
public class HotelJobsTest extends AppTest {

	/** The rows of a list once it shows at least n, as its adapter builds them. */
	private static List<View> items(View root, int list, int n) {
		// The cast is unchecked, so list must be the id of a ListView inside root; a different
		// view type throws ClassCastException.
		return rows((ListView) root.findViewById(list), n);
	}

	private static List<String> texts(List<View> rows, int id) {
		// Order is kept, so assertions on the returned list check the row order as well as the
		// texts.
		List<String> l = new ArrayList<String>();
		for (View r : rows)
			l.add(text(r, id));
		return l;
	}

	private static View row(View root, int list, int id, String name) {
		// Only rows built once at least one shows are searched, and the first match wins; a
		// missing name fails with an AssertionError naming it rather than with a null pointer
		// later.
		for (View r : items(root, list, 1))
			if (text(r, id).equals(name))
				return r;
		throw new AssertionError(name + " not listed");
	}

	private static MainActivity tab(int i) {
		// Launched with no intent, then switched to tab i; the wait for the filter bar matters
		// because filter() reads its children and would find nothing before the tab's layout
		// exists.
		MainActivity main = launch(MainActivity.class, null);
		tab(main, i);
		waitFor(() -> main.findViewById(R.id.expandtab_view) != null);
		return main;
	}

	/** Opens filter tab t of the screen's filter bar and picks item i of it. */
	private static void filter(View root, int t, int i) {
		// Child 0 of the expand-tab view is the bar of filter tabs, so t indexes those tabs from
		// the left.
		ViewGroup bar = (ViewGroup) ((ViewGroup) root.findViewById(R.id.expandtab_view)).getChildAt(0);
		bar.getChildAt(t).performClick();
		ListView l = root.findViewById(R.id.listView);
		// Row i is built detached from the list and clicked, so the pick depends on a click
		// listener the adapter sets on each row view, not on the list's item-click listener.
		l.getAdapter().getView(i, null, l).performClick();
	}

	private static int icon(ImageView v) {
		// Robolectric records the resource a drawable was made from; comparing that id is how the
		// heart's filled or empty state is read.
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	private static HotelActivity hotel(String id) {
		HotelActivity a = launch(HotelActivity.class, new Intent().putExtra("id", id));
		// findViewById returns null until the layout is set, so the null check must come first;
		// the wait ends only once a non-empty hotel name has arrived.
		waitFor(() -> a.findViewById(R.id.hotel_name) != null && !text(a, R.id.hotel_name).isEmpty());
		return a;
	}

	private static SetMealDetailsActivity setMeal(String id) {
		SetMealDetailsActivity a = launch(SetMealDetailsActivity.class,
				new Intent().putExtra("id", id).putExtra("hotelId", "101"));
		waitFor(() -> !text(a, R.id.waimai_name).isEmpty());
		return a;
	}

	private static TakeawayDetails dish(String id) {
		TakeawayDetails a = launch(TakeawayDetails.class, new Intent().putExtra("id", id));
		waitFor(() -> !text(a, R.id.waimai_name).isEmpty());
		return a;
	}

	/** The tapped heart adds the favourite on the server, the next tap removes it. */
	private static void heart(Activity a, String user, String type, String key, String id) throws Exception {
		ImageView heart = a.findViewById(R.id.right_img);
		// Precondition: the user starts with no favourite of this type, otherwise the lists
		// compared below would hold more than id.
		heart.performClick();
		// Waiting for the filled icon before asking the server ensures the add request has been
		// answered, so the server list already holds id.
		waitFor(() -> icon(heart) == R.drawable.nav_collected);
		assertEquals(Arrays.asList(id), favourites(user, type, key));
		heart.performClick();
		waitFor(() -> icon(heart) == R.drawable.nav_collect);
		assertEquals(Arrays.asList(), favourites(user, type, key));
	}

	private static List<String> favourites(String user, String type, String key) throws Exception {
		// Only page 1 is read; key names the id field, which differs per type: hotelID, Id and
		// dishID in the tests below.
		JSONArray info = server("App/Collection/Index.aspx?page=1&userID=" + user + "&type=" + type).getJSONArray("info");
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < info.length(); i++)
			l.add(info.getJSONObject(i).getString(key));
		return l;
	}

	/** On the choice screen: books, picks the time, types the address (if given), submits; the order as the server has it. */
	private static JSONObject order(TakeChoiceActivity choice, String address, String user) throws Exception {
		// chef_ll1 is the button that opens the order form for the chosen count.
		choice.findViewById(R.id.chef_ll1).performClick();
		TakeOrderActivity form = next(TakeOrderActivity.class);
		String time = pickTime(form);
		// A null address keeps whatever the form prefilled; the set-meal test relies on that to
		// get the hotel's address.
		if (address != null)
			((EditText) form.findViewById(R.id.textView_fuwu_dizhi)).setText(address);
		form.findViewById(R.id.button1).performClick();
		// A successful submit starts PayActivity with the new order's orderID and price as extras;
		// a refused submit starts nothing and this wait would not end.
		Intent pay = waitStarted();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		JSONObject o = server("App/Order/Detail.aspx?userID=" + user + "&orderID=" + pay.getStringExtra("orderID")).getJSONObject("info");
		// The time text shown on the form is stored unchanged as scheduleDate, and the price
		// handed to the pay screen must equal the saved total.
		assertEquals(time, o.getString("scheduleDate"));
		assertEquals(pay.getStringExtra("price"), o.getString("totalPrice"));
		return o;
	}

	private static Intent waitStarted() {
		// A one-element array lets the lambda keep the intent it found, because a lambda may only
		// capture effectively final locals.
		Intent[] i = new Intent[1];
		waitFor(() -> (i[0] = started()) != null);
		return i[0];
	}

	/** Taps the meal time, turns both wheels to their first entry and confirms; the text shown. */
	private static String pickTime(TakeOrderActivity form) {
		form.findViewById(R.id.textView_yongcan_time).performClick();
		// The time picker opens as a popup window, taken here as the latest popup Robolectric
		// recorded for the application.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((WheelView) pop.getContentView().findViewById(R.id.riqi)).setCurrentItem(0);
		((WheelView) pop.getContentView().findViewById(R.id.xiaoshi)).setCurrentItem(0);
		pop.getContentView().findViewById(R.id.queding).performClick();
		String time = text(form, R.id.textView_yongcan_time);
		// With both wheels at entry 0 the text must end in four spaces and 10:00; the whole text,
		// date included, is returned so order() can compare it with the server's scheduleDate.
		assertTrue(time, time.endsWith("    10:00"));
		return time;
	}

	/** Home page tile i (0 家庭聚会 ... 4 婚宴/会议): the set-meal list it opens. */
	private static SetMealActivity occasion(int i) {
		MainActivity main = launch(MainActivity.class, null);
		ListView home = main.findViewById(R.id.mListView);
		// The home list fills asynchronously, so its adapter can be null until the first load
		// ends.
		waitFor(() -> items(home) != null);
		// Row 0 of the home list carries the grid of occasion tiles, and tile i opens the matching
		// set-meal list.
		GridView tiles = items(home).getView(0, null, home).findViewById(R.id.gv_service);
		tiles.getAdapter().getView(i, null, tiles).performClick();
		return next(SetMealActivity.class);
	}

	private static TakeChoiceActivity choice(String dishID, String hotelId, String name, String price) {
		// Opens the choice screen directly in take mode, as a dish screen would, with a fixed
		// hotel name and the dish, hotel and unit price given.
		return launch(TakeChoiceActivity.class, new Intent().putExtra("type", "take").putExtra("dishID", dishID)
				.putExtra("hotelId", hotelId).putExtra("hotelName", "星河大酒店").putExtra("name", name).putExtra("price", price));
	}

	@Test
	public void browseHotelsByStar() {
		MainActivity main = tab(2);
		// Waiting for all nine hotels first ensures the filter acts on a loaded list, not on one
		// still arriving.
		items(root(main), R.id.recruit_livsview, 9);
		filter(root(main), 0, 2);
		// The filter reloads asynchronously, so the count is polled until the three 4-star hotels
		// replace the nine.
		waitFor(() -> items((ListView) main.findViewById(R.id.recruit_livsview)).getCount() == 3);
		List<View> rows = items(root(main), R.id.recruit_livsview, 3);
		assertEquals(Arrays.asList("清泉宾馆", "金穗酒楼", "青溪酒店"), texts(rows, R.id.item_tv1_recruit));
		for (View r : rows)
			assertEquals(4f, ((RatingBar) r.findViewById(R.id.item_rating_bar)).getRating(), 0f);
	}

	@Test
	public void viewHotel() {
		MainActivity main = tab(2);
		row(root(main), R.id.recruit_livsview, R.id.item_tv1_recruit, "星河大酒店").performClick();
		HotelActivity a = next(HotelActivity.class);
		waitFor(() -> a.findViewById(R.id.hotel_name) != null && text(a, R.id.hotel_name).equals("星河大酒店"));
		assertEquals("酒店详情", text(a, R.id.title_tv));
		assertEquals("5星", text(a, R.id.hotel_star));
		assertEquals("4名", text(a, R.id.hotel_chef));
		assertEquals("徐州市鼓楼区北环路8号", text(a, R.id.hotel_address));
		// The chef list is waited for with four rows; only one chef name is checked, so other
		// names and their order may change.
		assertTrue(texts(items(root(a), R.id.item_hotel_chef, 4), R.id.item_tv1_news).contains("王建国"));
		assertEquals(3, items(root(a), R.id.item_hotel_pinglun, 3).size());
		// The count itself varies with stored comments, so only its wording 共<digits>条评论 is
		// checked.
		assertTrue(text(a, R.id.hotel_evaluateCount).matches("共\\d+条评论"));
	}

	@Test
	public void hotelFavourite() throws Exception {
		// Each favourite test logs in with its own phone number so no other test's favourites show
		// in the lists compared by heart().
		String user = loggedIn("13940000017");
		heart(hotel("101"), user, "hotel", "hotelID", "101");
	}

	@Test
	public void hotelComments() {
		hotel("101").findViewById(R.id.item_hotel_more).performClick();
		CommentActivity c = next(CommentActivity.class);
		assertEquals("更多评论", text(c, R.id.title_tv));
		assertTrue(items(root(c), R.id.comment_lv, 5).size() >= 5);
	}

	@Test
	public void hotelSetMeals() {
		// a 徐州 hotel lists its own set meals whichever city is chosen
		Util.saveStrmessage(Const.CITY, "南京", RuntimeEnvironment.getApplication());
		HotelActivity a = hotel("101");
		GridView tiles = a.findViewById(R.id.hotel_gv_service);
		// Tile index 1 of the hotel's service grid opens the 公司宴会 set-meal list filtered to this
		// hotel.
		tiles.getAdapter().getView(1, null, tiles).performClick();
		SetMealActivity s = next(SetMealActivity.class);
		assertEquals("公司宴会", text(s, R.id.title_tv));
		assertEquals(Arrays.asList("商务宴请套餐"), texts(items(root(s), R.id.mall_livsview, 1), R.id.item_tv1_mall));
	}

	@Test
	public void hotelTakeout() {
		HotelActivity a = hotel("101");
		GridView tiles = a.findViewById(R.id.hotel_gv_service);
		// Tile index 5 opens HotelCommentActivity, which here lists the hotel's takeout dishes
		// titled 外卖, not comments.
		tiles.getAdapter().getView(5, null, tiles).performClick();
		HotelCommentActivity h = next(HotelCommentActivity.class);
		assertEquals("外卖", text(h, R.id.title_tv));
		assertEquals(Arrays.asList("扬州炒饭", "蟹粉小笼", "地锅鸡"), texts(items(root(h), R.id.mall_livsview, 3), R.id.item_tv1_mall));
	}

	@Test
	public void setMealsOfOccasion() {
		SetMealActivity s = occasion(0);
		assertEquals("家庭聚会", text(s, R.id.title_tv));
		assertEquals(Arrays.asList("团圆家宴", "川味家宴", "实惠家常宴", "金陵家宴"), texts(items(root(s), R.id.mall_livsview, 4), R.id.item_tv1_mall));
	}

	@Test
	public void viewSetMeal() {
		row(root(occasion(0)), R.id.mall_livsview, R.id.item_tv1_mall, "团圆家宴").performClick();
		SetMealDetailsActivity a = next(SetMealDetailsActivity.class);
		waitFor(() -> text(a, R.id.title_tv).equals("团圆家宴"));
		assertEquals("价格 388.00元/份", text(a, R.id.waimai_jiage));
		assertEquals("星河大酒店", text(a, R.id.hotel_name));
		List<View> groups = items(root(a), R.id.nolist_lv1, 3);
		assertEquals(Arrays.asList("凉菜", "热菜", "主食"), texts(groups, R.id.item_menu_detail_tv1));
		// The dishes of a group sit in a list nested in the group row, so the row of group 0 is
		// searched for its own list.
		assertEquals(Arrays.asList("拍黄瓜", "盐水鸭"), texts(items(groups.get(0), R.id.item_menu_detail_lv1, 2), R.id.item_menu_detail_tv1));
	}

	@Test
	public void setMealFavourite() throws Exception {
		String user = loggedIn("13940000023");
		heart(setMeal("601"), user, "suit", "Id", "601");
	}

	@Test
	public void setMealComments() {
		setMeal("601").findViewById(R.id.takeaway_click_Comment).performClick();
		CommentActivity c = next(CommentActivity.class);
		assertTrue(texts(items(root(c), R.id.comment_lv, 1), R.id.comment_content).contains("一家人吃得很开心。"));
	}

	@Test
	public void orderSetMeal() throws Exception {
		String user = loggedIn("13940000025");
		setMeal("601").findViewById(R.id.detial_lianxi).performClick();
		TakeChoiceActivity choice = next(TakeChoiceActivity.class);
		assertEquals("套餐选择", text(choice, R.id.title_tv));
		assertEquals("388.00", text(choice, R.id.detial_lianxi_tv4));
		// One plus tap raises the count from 1 to 2, so the shown total doubles from 388.00 to
		// 776.00.
		choice.findViewById(R.id.take_plus).performClick();
		assertEquals("776.00", text(choice, R.id.detial_lianxi_tv4));
		JSONObject o = order(choice, null, user);
		assertEquals("2", o.getJSONArray("dishs").getJSONObject(0).getString("number"));
		// No address was typed, so the order keeps the hotel address that the form prefilled.
		assertEquals("徐州市鼓楼区北环路8号", o.getString("address"));
		assertEquals("13940000025", o.getString("mobile"));
		assertEquals("776.00", o.getString("totalPrice"));
	}

	@Test
	public void browseTakeout() {
		MainActivity main = tab(3);
		assertEquals("外卖", text(main, R.id.title_tv));
		// Ten rows are waited for, one first page; only the first row's name, price and hotel are
		// checked.
		View first = items(root(main), R.id.mall_livsview, 10).get(0);
		assertEquals("扬州炒饭", text(first, R.id.item_tv1_mall));
		assertEquals("22.00", text(first, R.id.item_tv4_mall));
		assertEquals("星河大酒店", text(first, R.id.item_tv8_mall));
	}

	@Test
	public void viewTakeoutDish() {
		row(root(tab(3)), R.id.mall_livsview, R.id.item_tv1_mall, "扬州炒饭").performClick();
		TakeawayDetails a = next(TakeawayDetails.class);
		waitFor(() -> text(a, R.id.title_tv).equals("扬州炒饭"));
		assertEquals("价格 22.00元/份", text(a, R.id.waimai_jiage));
		assertEquals("星河大酒店", text(a, R.id.hotel_name));
		assertEquals("淮扬菜", text(a, R.id.takeaway_MenuSeries));
	}

	@Test
	public void dishFavourite() throws Exception {
		String user = loggedIn("13940000028");
		heart(dish("701"), user, "dish", "dishID", "701");
	}

	@Test
	public void dishComments() {
		dish("701").findViewById(R.id.takeaway_click_Comment).performClick();
		CommentActivity c = next(CommentActivity.class);
		assertTrue(texts(items(root(c), R.id.comment_lv, 1), R.id.comment_content).contains("分量足。"));
	}

	@Test
	public void orderTakeout() throws Exception {
		String user = loggedIn("13940000030");
		// The order control inside the row, item_mall_ll1, opens the choice screen; tapping the
		// row itself opens the dish details instead.
		row(root(tab(3)), R.id.mall_livsview, R.id.item_tv1_mall, "扬州炒饭").findViewById(R.id.item_mall_ll1).performClick();
		TakeChoiceActivity choice = next(TakeChoiceActivity.class);
		assertEquals("外卖选择", text(choice, R.id.title_tv));
		choice.findViewById(R.id.take_plus).performClick();
		assertEquals("44.00", text(choice, R.id.detial_lianxi_tv4));
		JSONObject o = order(choice, "徐州市云龙区民主路1号", user);
		assertEquals("2", o.getJSONArray("dishs").getJSONObject(0).getString("number"));
		assertEquals("徐州市云龙区民主路1号", o.getString("address"));
		assertEquals("13940000030", o.getString("mobile"));
		assertEquals("44.00", o.getString("totalPrice"));
	}

	@Test
	public void countNeverBelowOne() {
		TakeChoiceActivity c = choice("701", "101", "扬州炒饭", "22.00");
		c.findViewById(R.id.take_plus).performClick();
		// Plus then minus returns the count to 1; a further minus is refused with a toast and
		// changes neither the count nor the 22.00 total.
		c.findViewById(R.id.take_minus).performClick();
		assertEquals("1", text(c, R.id.take_tv6));
		c.findViewById(R.id.take_minus).performClick();
		assertEquals("至少选择一份", toast());
		assertEquals("1", text(c, R.id.take_tv6));
		assertEquals("22.00", text(c, R.id.detial_lianxi_tv4));
	}

	@Test
	public void emptyOrderFieldRefused() throws Exception {
		String user = loggedIn("13940000031");
		TakeChoiceActivity c = choice("701", "101", "扬州炒饭", "22.00");
		c.findViewById(R.id.chef_ll1).performClick();
		TakeOrderActivity form = next(TakeOrderActivity.class);
		// Checks run in a fixed order: time first, then address, then phone, so each refusal needs
		// the earlier fields filled.
		refused(form, "请先选择用餐时间");
		pickTime(form);
		refused(form, "请填写服务地址");
		((EditText) form.findViewById(R.id.textView_fuwu_dizhi)).setText("徐州市云龙区民主路1号");
		((EditText) form.findViewById(R.id.textView_lianxi_phone)).setText("");
		refused(form, "请填写手机号码");
		// None of the refused submits reached the server: the user's first order page is empty.
		assertEquals(0, server("App/Order/Index.aspx?page=1&userID=" + user).getJSONArray("info").length());
	}

	/** Submitting shows the message once and starts nothing. */
	private static void refused(TakeOrderActivity form, String message) {
		// Counting toasts before and after shows exactly one new toast, so a matching toast left
		// over from an earlier refusal cannot pass.
		int shown = ShadowToast.shownToastCount();
		form.findViewById(R.id.button1).performClick();
		waitFor(() -> true);
		assertEquals(message, toast());
		assertEquals(shown + 1, ShadowToast.shownToastCount());
		// A null from started() means no PayActivity or other screen was opened.
		assertEquals(null, started());
	}

	@Test
	public void takeoutOrderSendsHotelId() throws Exception {
		String user = loggedIn("13940000171");
		dish("703").findViewById(R.id.detial_lianxi).performClick();
		JSONObject o = order(next(TakeChoiceActivity.class), "徐州市泉山区湖东路1号", user);
		// The order must carry the dish's own hotel, 102 for dish 703, not the 101 every other
		// order here uses.
		assertEquals("102", o.getJSONObject("hotel").getString("hotelID"));
	}

	@Test
	public void takeoutOrderSendsUnitPrice() throws Exception {
		String user = loggedIn("13940000172");
		dish("704").findViewById(R.id.detial_lianxi).performClick();
		TakeChoiceActivity choice = next(TakeChoiceActivity.class);
		choice.findViewById(R.id.take_plus).performClick();
		// Two plus taps raise the count from 1 to 3.
		choice.findViewById(R.id.take_plus).performClick();
		JSONObject o = order(choice, "徐州市泉山区湖东路1号", user);
		// dishPrice stores the unit price as 32.0, and the total is 3 × 32 = 96.00.
		assertEquals("32.0", o.getString("dishPrice"));
		assertEquals("96.00", o.getString("totalPrice"));
	}

	@Test
	public void takeoutListAfterFailedLoads() throws Exception {
		MainActivity main = tab(3);
		ListView l = main.findViewById(R.id.mall_livsview);
		// Waits for the first page of ten before any load-more.
		rows(l, 10);
		offline();
		// The offline load-more adds nothing; the next one, online, brings the two remaining
		// dishes for 12 rows.
		more(l);
		online();
		more(l);
		assertEquals(12, items(l).getCount());
		// A reply without data on load-more leaves all 12 rows in place.
		reply(NO_DATA);
		more(l);
		assertEquals(12, items(l).getCount());
		offline();
		refresh(l);
		// The offline refresh keeps the adapter, so its identity is taken as the baseline.
		ListAdapter before = items(l);
		reply(NO_DATA);
		filter(root(main), 1, 2);
		// A new adapter object shows the filter's reload has been applied; the reply had no data,
		// so the list is then empty.
		waitFor(() -> items(l) != before);
		assertEquals(0, items(l).getCount());
	}

	/** On a list of n rows: failed load-mores add nothing, failed refreshes complete, one with no data empties it. */
	private void failedLoads(ListView l, int n) throws Exception {
		// n must be the full size of the list's first load, since later counts are compared with
		// it.
		rows(l, n);
		offline();
		more(l);
		reply(NO_DATA);
		more(l);
		assertEquals(n, items(l).getCount());
		offline();
		refresh(l);
		reply(NO_DATA);
		refresh(l);
		// A refresh answered without data empties the list, unlike a load-more.
		assertEquals(0, items(l).getCount());
		// Ends online so the next call or test starts with a working connection.
		online();
	}

	@Test
	public void setMealAndHotelListsAfterFailedLoads() throws Exception {
		// The family occasion holds four set meals and the hotel tab nine hotels, as checked in
		// the tests above.
		failedLoads(occasion(0).findViewById(R.id.mall_livsview), 4);
		failedLoads(tab(2).findViewById(R.id.recruit_livsview), 9);
	}

	@Test
	public void detailListsKeepThePageScrollable() {
		SetMealDetailsActivity s = setMeal("601");
		// The outer scroll view has height 0, while each nested view's height is at least 0, so
		// neither is MATCH_PARENT (-1) nor WRAP_CONTENT (-2).
		assertEquals(0, s.findViewById(R.id.takeaway_sv).getLayoutParams().height);
		assertTrue(s.findViewById(R.id.takeaway_nsv).getLayoutParams().height >= 0);
		assertTrue(s.findViewById(R.id.nolist_lv1).getLayoutParams().height >= 0);
		TakeawayDetails d = dish("701");
		assertEquals(0, d.findViewById(R.id.takeaway_sv).getLayoutParams().height);
		assertTrue(d.findViewById(R.id.takeaway_nsv).getLayoutParams().height >= 0);
	}

	@Test
	public void tapsWithoutDetailsDoNothing() {
		loggedIn("13940000045");
		// Offline before launch, so neither detail screen ever gets its data.
		offline();
		Activity[] screens = { launch(SetMealDetailsActivity.class, new Intent().putExtra("id", "601").putExtra("hotelId", "101")),
				launch(TakeawayDetails.class, new Intent().putExtra("id", "701")) };
		// Two toasts, one from each failed load, mark that both screens have given up.
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		// The test passes if tapping order, comments and the heart on screens without details
		// throws nothing.
		for (Activity a : screens)
			for (int id : new int[] { R.id.detial_lianxi, R.id.takeaway_click_Comment, R.id.right_img })
				a.findViewById(id).performClick();
	}

	@Test
	public void hotelDetailsWithoutInfoCloseTheDialog() throws Exception {
		// A success reply without an info field shows 暂无数据 and closes the loading dialog.
		reply("{\"result\":\"success\",\"message\":\"成功\"}");
		launch(HotelActivity.class, new Intent().putExtra("id", "101"));
		waitFor(() -> "暂无数据".equals(toast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// An empty info object gives no toast to wait for, so the test waits only for the dialog
		// to close.
		reply("{\"result\":\"success\",\"info\":{},\"message\":\"成功\"}");
		launch(HotelActivity.class, new Intent().putExtra("id", "101"));
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}
}
