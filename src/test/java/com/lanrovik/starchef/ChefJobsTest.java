/*
 * Drives the 厨师 tab of MainActivity under Robolectric against the server AppTest starts, covering
 * chef browsing and level filtering, a chef's page and comments, favourites, choosing dishes,
 * filling and submitting the order form, and failure replies. The helpers build on one another:
 * chefTab opens the tab, chefPage and book start from a chef row, orderForm logs in and books, and
 * submit completes the form and reads the stored order back with direct server GETs. Each test
 * that needs a user calls loggedIn with its own phone number, so one test's orders and favourites
 * stay out of another's queries. reply and offline point Const.url elsewhere, and AppTest's @After
 * online points it back.
 */
package com.lanrovik.starchef;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.List;

import com.lanrovik.starchef.adapter.NewsAdapter;
import com.lanrovik.starchef.bean.ChefBean;
import com.lanrovik.starchef.uitls.Const;
import com.lanrovik.starchef.view.ExpandTabView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.dordanor.starchef.R;

/** Chefs and chef visits, from the 厨师 tab of MainActivity. */
public class ChefJobsTest extends AppTest {

	/**
	 * Set by chefTab; level and the tests read it, so level only works after chefTab.
	 */
	private MainActivity main;
	/**
	 * Set only by orderForm; submit and orderFormRefusesEmptyFields query orders with it, so they
	 * rely on orderForm having run first.
	 */
	private String user;

	/** Opens tab 厨师 and waits for its first page of chefs. */
	private ListView chefTab() {
		main = launch(MainActivity.class, new Intent());
		// Index 1 is the second bottom tab; the tab's list view only exists after this switch.
		tab(main, 1);
		// The view check comes first because findViewById returns null until the tab is built;
		// chefs is non-null only once the first network reply has given the list an adapter.
		waitFor(() -> main.findViewById(R.id.news_livsview) != null
				&& chefs((ListView) main.findViewById(R.id.news_livsview)) != null);
		return (ListView) main.findViewById(R.id.news_livsview);
	}

	/**
	 * The cast is on the unwrapped adapter, so it yields null before the list has any adapter,
	 * which chefTab's wait depends on.
	 */
	private static NewsAdapter chefs(ListView list) {
		return (NewsAdapter) items(list);
	}

	/** Opens the 等级 filter and picks the level at that position (both levels used have two chefs). */
	private void level(ListView list, int position) {
		((ViewGroup) ((ExpandTabView) main.findViewById(R.id.expandtab_view)).getChildAt(0)).getChildAt(0).performClick();
		ListView levels = (ListView) main.findViewById(R.id.listView);
		// A freshly built row is clicked so the row's own click listener applies the filter and
		// reloads the chefs.
		levels.getAdapter().getView(position, null, levels).performClick();
		// Waits for exactly two rows, so a level position that has another number of chefs on the
		// server makes the wait time out.
		waitFor(() -> chefs(list).getCount() == 2);
	}

	@Test
	public void browseChefs() {
		ListView list = chefTab();
		// One page holds 10 chefs; the footer is the last row of the wrapped list adapter, and its
		// child 0 is the label whose click starts a load-more.
		assertEquals(10, chefs(list).getCount());
		((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0).performClick();
		waitFor(() -> chefs(list).getCount() > 10);
		// Position 1 of the level list must filter to chefs whose level text is 五级.
		level(list, 1);
		for (int i = 0; i < 2; i++)
			assertEquals("五级", text(chefs(list).getView(i, null, list), R.id.item_tv2_news));
	}

	/** Opens the page of the chef in row 0 of the 厨师 tab (王建国, 201) and waits for its detail. */
	private ChefActivity chefPage() {
		ListView list = chefTab();
		chefs(list).getView(0, null, list).performClick();
		// next asserts that the row click started ChefActivity and builds it from that intent.
		ChefActivity chef = next(ChefActivity.class);
		// The title only shows the chef's name once the detail reply has been handled on the main
		// looper.
		waitFor(() -> text(chef, R.id.title_tv).equals("王建国"));
		return chef;
	}

	private static int drawable(View root, int id) {
		// getCreatedFromResId returns the resource id the drawable was inflated from, so icons are
		// compared as resource ids.
		return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void viewChef() throws Exception {
		View page = root(chefPage());
		assertEquals("技师", text(page, R.id.item_tv2_news));
		assertEquals("星河大酒店", text(page, R.id.hotel_name));
		assertEquals("48岁", text(page, R.id.chef_age));
		assertEquals("男", text(page, R.id.chef_sex));
		assertEquals("共2评论  综合评分4.8分", text(page, R.id.chef_Comment));
		// The expected schedule comes from the server itself, so the page is checked against the
		// server's data rather than fixed values.
		JSONArray schedule = server(Const.ChefDetail + "?id=201").getJSONObject("info").getJSONArray("schedule");
		// columns maps weekday label i (tv1_xq to tv7_xq) to the suffix of the chef_paiban icon
		// row, e.g. label 1 to column 6 and label 3 to column 1; icons is indexed by a slot's
		// integer, 0 giving chef_icon1, 1 chef_icon3 and 2 chef_icon2.
		int[] columns = { 6, 7, 1, 2, 3, 4, 5 }, icons = { R.drawable.chef_icon1, R.drawable.chef_icon3, R.drawable.chef_icon2 };
		String[] slots = { "lunch", "dinner", "midnight" };
		int checked = 0;
		for (int i = 0; i < 7; i++) {
			// The ids are looked up by name because they are formed from the loop indices.
			String day = text(page, page.getResources().getIdentifier("tv" + (i + 1) + "_xq", "id", page.getContext().getPackageName()));
			for (int j = 0; j < schedule.length(); j++) {
				JSONObject d = schedule.getJSONObject(j);
				// Only entries whose day equals the label are checked, three slots each, counted
				// in checked.
				if (d.getString("day").equals(day))
					for (int k = 0; k < 3; k++, checked++)
						assertEquals(icons[d.getInt(slots[k])], drawable(page, page.getResources().getIdentifier(
								"chef_paiban" + columns[i] + "_iv" + (k + 1), "id", page.getContext().getPackageName())));
			}
		}
		// 21 is 7 labels times 3 slots, so a label matching no schedule entry makes the count fall
		// short.
		assertEquals(21, checked);
	}

	@Test
	public void favouriteChef() throws Exception {
		// The heart saves favourites for the stored user, so a login must come first.
		String user = loggedIn("13930000901");
		ChefActivity chef = chefPage();
		View heart = chef.findViewById(R.id.right_img);
		// type=chef, page 1: the user's favourite chefs as the server keeps them.
		String favourites = Const.user_wode_shoucang + "?type=chef&page=1&userID=" + user;
		heart.performClick();
		// The save happens off the main thread, so the server's list is awaited before the icon is
		// checked.
		waitFor(() -> server(favourites).optJSONArray("info").length() == 1);
		waitFor(() -> drawable(heart.getRootView(), R.id.right_img) == R.drawable.nav_collected);
		assertEquals("201", server(favourites).getJSONArray("info").getJSONObject(0).getString("chefID"));
		// A second tap removes the favourite and restores the plain heart.
		heart.performClick();
		waitFor(() -> drawable(heart.getRootView(), R.id.right_img) == R.drawable.nav_collect);
		assertEquals(0, server(favourites).getJSONArray("info").length());
	}

	@Test
	public void chefComments() {
		// The comment link of the chef page opens the full comment list.
		chefPage().findViewById(R.id.chef_click_Comment).performClick();
		CommentActivity comments = next(CommentActivity.class);
		View page = root(comments);
		assertEquals("更多评论", text(page, R.id.title_tv));
		assertEquals("共2条评论  综合评分4.8分", text(page, R.id.comment_tv));
		ListView list = (ListView) page.findViewById(R.id.comment_lv);
		// Four rows of the wrapped adapter are the refresh header, two comments and the footer, so
		// the comments sit at positions 1 and 2.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		String names = text(list.getAdapter().getView(1, null, list), R.id.comment_name)
				+ text(list.getAdapter().getView(2, null, list), R.id.comment_name);
		// Both names are looked for in the joined text, so the order of the two comments does not
		// matter.
		assertTrue(names, names.contains("小周") && names.contains("阿梅"));
	}

	/** From the 厨师 tab, taps the book strip of a chef row and waits for the dishes and packages. */
	private ReservationActivity book(ListView list, int row) {
		// The booking strip inside the row is tapped, not the row, which would open the chef page
		// instead.
		chefs(list).getView(row, null, list).findViewById(R.id.item_news_ll1).performClick();
		ReservationActivity dishes = next(ReservationActivity.class);
		// The loading dialog is dismissed when the dish and package requests end, so waiting on it
		// waits for the list.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return dishes;
	}

	private static void tick(ReservationActivity dishes, int... rows) {
		ListView list = (ListView) dishes.findViewById(R.id.reservation_lv);
		for (int i : rows)
			list.performItemClick(list.getAdapter().getView(i, null, list), i, 0);
	}

	/** Logs in, books 王建国 (hotel 101) from the 厨师 tab with the given dishes and opens the order form. */
	private ChefOrderActivity orderForm(String phone, boolean groceries, int... rows) {
		user = loggedIn(phone);
		ReservationActivity dishes = book(chefTab(), 0);
		tick(dishes, rows);
		// cbCheckBox is the 买菜 box; ticking it makes the order include bought ingredients.
		if (groceries)
			dishes.findViewById(R.id.cbCheckBox).performClick();
		// chef_ll1 is the strip that moves on to the order form.
		dishes.findViewById(R.id.chef_ll1).performClick();
		return next(ChefOrderActivity.class);
	}

	/** Taps the picker's field, then 确定 in the popup it opens. */
	private static void pick(View field) {
		field.performClick();
		// 确定 confirms whatever the picker shows by default, so the chosen date and time are not
		// fixed; placeOrder therefore compares with the field texts.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.queding).performClick();
	}

	/** Picks day and time, types the address, submits, and returns the order as the server keeps it. */
	private JSONObject submit(ChefOrderActivity form) throws Exception {
		pick(form.findViewById(R.id.textView_yongcan_riqi));
		pick(form.findViewById(R.id.textView_yongcan_time));
		((EditText) form.findViewById(R.id.textView_fuwu_dizhi)).setText("鼓楼区中山北路1号");
		form.findViewById(R.id.button1).performClick();
		// Submitting posts to the server off the main thread; the start of the payment screen
		// marks that the order was created.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		next(PayActivity.class);
		// The order is read from row 0 of the user's first order page; a newly registered user has
		// only this order.
		String id = server(Const.user_dingdan_quanbu + "?page=1&userID=" + user).getJSONArray("info")
				.getJSONObject(0).getString("orderID");
		return server(Const.user_dingdan_xiangqing + "?orderID=" + id).getJSONObject("info");
	}

	@Test
	public void chooseDishes() {
		loggedIn("13930000911");
		ListView list = chefTab();
		// Position 6 of the level list has two chefs whose order is not fixed, so the row is
		// chosen by the name in item_tv1_news.
		level(list, 6);
		ReservationActivity dishes = book(list, text(chefs(list).getView(0, null, list), R.id.item_tv1_news).equals("罗强") ? 0 : 1);
		View page = root(dishes);
		tick(dishes, 0);
		assertEquals("1", text(page, R.id.detial_lianxi_tv2));
		// One dish costs 158.00; ticking 买菜 adds the 12 ingredient fee, 158.00 + 12 = 170.0, now
		// printed without the second decimal.
		assertEquals("158.00", text(page, R.id.detial_lianxi_tv4));
		dishes.findViewById(R.id.cbCheckBox).performClick();
		assertEquals("170.0", text(page, R.id.detial_lianxi_tv4));
		ListView rows = (ListView) dishes.findViewById(R.id.reservation_lv);
		// item_reservation_tv4 of dish 0 opens the popup listing its ingredients.
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.item_reservation_tv4).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("主料：青菜500克", text(popup, R.id.pop_shicai_tv2));
		assertEquals("辅料：蒜3瓣、盐5克", text(popup, R.id.pop_shicai_tv3));
		// Rows 1 to 3 make four dishes in all, with 买菜 still ticked.
		tick(dishes, 1, 2, 3);
		assertEquals("4", text(page, R.id.detial_lianxi_tv2));
		assertEquals("282.5", text(page, R.id.detial_lianxi_tv4));
		// A fifth dish is refused with a toast and the count stays at 4.
		tick(dishes, 4);
		assertEquals("最多只能选取4道菜~", toast());
		assertEquals("4", text(page, R.id.detial_lianxi_tv2));
	}

	@Test
	public void placeOrder() throws Exception {
		ChefOrderActivity form = orderForm("13930000912", true, 0);
		View page = root(form);
		assertEquals("王建国", text(page, R.id.textView_chushi_name));
		// The phone field is prefilled with the number stored by loggedIn.
		assertEquals("13930000912", text(page, R.id.textView_lianxi_phone));
		JSONObject order = submit(form);
		// The server keeps the date and time as one string joined by a space.
		assertEquals(text(page, R.id.textView_yongcan_riqi) + " " + text(page, R.id.textView_yongcan_time), order.getString("scheduleDate"));
		assertEquals("鼓楼区中山北路1号", order.getString("address"));
		assertEquals("13930000912", order.getString("mobile"));
		// The ingredient fee is the same 12 that 买菜 added in chooseDishes.
		assertEquals("12.00", order.getString("materialPrice"));
	}

	@Test
	public void hireWaiters() {
		ChefOrderActivity form = orderForm("13930000913", false, 0);
		// relout_dingdan_ten opens the waiter choice screen.
		form.findViewById(R.id.relout_dingdan_ten).performClick();
		ServicePersonnelActivity waiters = next(ServicePersonnelActivity.class);
		ListView list = (ListView) waiters.findViewById(R.id.service_lv);
		List<View> rows = rows(list, 3);
		assertEquals("男服务员费用80.00/位", text(rows.get(0), R.id.item_waiter_tv1));
		// Rows 0 and 1 each cost 80.00, so one of each gives 160.00.
		rows.get(0).findViewById(R.id.item_waiter_iv1).performClick();
		rows.get(1).findViewById(R.id.item_waiter_iv1).performClick();
		assertEquals("160.00", text(waiters, R.id.textView6));
		waiters.findViewById(R.id.waiter_queding).performClick();
		// Robolectric does not hand a finished activity's result back by itself; receiveResult
		// passes the waiter screen's code and intent to the form.
		shadowOf(form).receiveResult(waiters.getIntent(), shadowOf(waiters).getResultCode(), shadowOf(waiters).getResultIntent());
		View page = root(form);
		// One count per waiter row, in row order; the third row was not picked, hence 0.
		assertEquals("1男/1女/0男", text(page, R.id.textView12));
		assertEquals("160.00", text(page, R.id.textView_fuwu_renyuan));
		assertEquals("358.0", text(page, R.id.textView6));
	}

	@Test
	public void ingredients() {
		// Two dishes, 0 and 1, are booked so their ingredient lists are merged; relout_dingdan_jiu
		// opens them.
		orderForm("13930000914", false, 0, 1).findViewById(R.id.relout_dingdan_jiu).performClick();
		FoodActivity food = next(FoodActivity.class);
		assertEquals("食材列表", text(food, R.id.title_tv));
		String main = "", side = "";
		// Each row gives name plus amount followed by a space, hence the trailing space in the
		// expected texts.
		for (View row : rows((ListView) food.findViewById(R.id.food_lv1), 3))
			main += text(row, R.id.item_food1_tv1) + text(row, R.id.item_food1_tv2) + " ";
		for (View row : rows((ListView) food.findViewById(R.id.food_lv2), 4))
			side += text(row, R.id.item_food1_tv1) + text(row, R.id.item_food1_tv2) + " ";
		assertEquals("青菜500克 番茄3个 鸡蛋4个 ", main);
		assertEquals("蒜3瓣 盐5克 糖10克 葱1根 ", side);
	}

	@Test
	public void orderFormRefusesEmptyFields() {
		// The form checks fields in a fixed order: date before time, time before phone, phone
		// before address.
		ChefOrderActivity form = orderForm("13930000915", false, 0);
		// The time picker refuses to open before a date is chosen.
		form.findViewById(R.id.textView_yongcan_time).performClick();
		assertEquals("请先选择日期", toast());
		form.findViewById(R.id.button1).performClick();
		assertEquals("请先选择用餐时间", toast());
		pick(form.findViewById(R.id.textView_yongcan_riqi));
		pick(form.findViewById(R.id.textView_yongcan_time));
		((EditText) form.findViewById(R.id.textView_lianxi_phone)).setText("");
		form.findViewById(R.id.button1).performClick();
		assertEquals("请填写手机号码", toast());
		((EditText) form.findViewById(R.id.textView_lianxi_phone)).setText("13930000915");
		form.findViewById(R.id.button1).performClick();
		assertEquals("请填写服务地址", toast());
		// No order was created by any refused submit.
		assertEquals(0, server(Const.user_dingdan_quanbu + "?page=1&userID=" + user).optJSONArray("info").length());
	}

	/** With 买菜 unticked the order says no ingredients are bought. */
	@Test
	public void orderWithoutGroceriesSendsHasMaterial0() throws Exception {
		ChefOrderActivity form = orderForm("13930000916", false, 0);
		// Groceries are left unticked, so the stored order has hasMaterial 0.
		assertEquals("0", submit(form).getString("hasMaterial"));
	}

	/** Load-more answered with failure, then with a JSON null info, leaves the list at its rows. */
	private void loadMoreWithoutData(ListView list, int rows) throws Exception {
		// Two bodies: a fail result, then success with a JSON null info; each must end the
		// load-more with 暂无数据 and add no rows.
		for (String body : new String[] { "{\"result\":\"fail\",\"message\":\"暂无数据\"}",
				"{\"result\":\"success\",\"info\":null,\"message\":\"成功\"}" }) {
			// The canned server answers every request with this one body until the next reply
			// call.
			reply(body);
			more(list);
			assertEquals("暂无数据", toast());
			// items counts the unwrapped adapter, so header and footer rows are not included.
			assertEquals(rows, items(list).getCount());
		}
	}

	@Test
	public void chefListLoadMoreWithoutData() throws Exception {
		// 10 is the size of the first page loaded by chefTab.
		loadMoreWithoutData(chefTab(), 10);
	}

	/** With no network, refresh and load-more end, and the next load-more asks for the page that failed. */
	@Test
	public void chefListOffline() {
		ListView list = chefTab();
		// refresh and more only return once their labels reset, so an indicator that never ends
		// makes the test time out.
		offline();
		refresh(list);
		assertEquals("网络连接错误", toast());
		// Reset so the next assertion cannot pass on the refresh's toast.
		ShadowToast.reset();
		more(list);
		assertEquals("网络连接错误", toast());
		// Back online, the same footer tap must load more than the first 10 rows.
		online();
		edge(list, true).performClick();
		waitFor(() -> chefs(list).getCount() > 10);
	}

	/** A row of a chef without a hotel shows no hotel of the row before it, and booking from it opens the dishes. */
	@Test
	public void chefRowWithoutHotel() {
		loggedIn("13930000917");
		NewsAdapter chefs = chefs(chefTab());
		// The hotel is removed from row 1's model directly, through the adapter's lists field.
		chefs.lists.get(1).setHotel(null);
		View row = chefs.getView(0, null, null);
		// Row 1 is bound into the view built for row 0, so any hotel text left over from row 0
		// would show.
		chefs.getView(1, row, null);
		assertEquals("", text(row, R.id.item_tv6_news) + text(row, R.id.item_tv7_news));
		// Binding row 0 back into the same view must show item_news_Rb again, whatever row 1's
		// binding did to it.
		chefs.getView(0, row, null);
		assertEquals(View.VISIBLE, row.findViewById(R.id.item_news_Rb).getVisibility());
		chefs.getView(1, row, null).findViewById(R.id.item_news_ll1).performClick();
		// started reads the intent the tap started, without building the activity.
		assertEquals(ReservationActivity.class.getName(), started().getComponent().getClassName());
	}

	/** The comment list, not the page, takes the comments' height; none gives height 0. */
	@Test
	public void chefPageCommentHeight() {
		ChefActivity chef = chefPage();
		// A chef with comments: chef_sv stays at height 0 and chef_nsv gets a positive height.
		assertEquals(0, chef.findViewById(R.id.chef_sv).getLayoutParams().height);
		assertTrue(chef.findViewById(R.id.chef_nsv).getLayoutParams().height > 0);
		// A bean carrying only an id makes the page fetch the detail of chef 202, who has no
		// comments.
		ChefBean bare = new ChefBean();
		bare.setChefID("202");
		ChefActivity none = launch(ChefActivity.class, new Intent().putExtra("chef", bare));
		waitFor(() -> text(none, R.id.title_tv).equals("李红梅"));
		assertEquals(0, none.findViewById(R.id.chef_sv).getLayoutParams().height);
		assertEquals(0, none.findViewById(R.id.chef_nsv).getLayoutParams().height);
	}

	/** After a refresh, load-more of comments answered with failure or JSON null info appends nothing; offline it ends. */
	@Test
	public void chefCommentsLoadMore() throws Exception {
		// Launched directly, with the extras a chef page passes: type 1 and the chef id.
		CommentActivity comments = launch(CommentActivity.class, new Intent().putExtra("type", "1").putExtra("chefID", "201"));
		ListView list = (ListView) comments.findViewById(R.id.comment_lv);
		// Four rows with an idle footer mean the first load has ended.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4 && "加载更多".equals(edge(list, true).getText().toString()));
		refresh(list);
		// The list keeps the two comments after the refresh, so two rows are expected.
		loadMoreWithoutData(list, 2);
		// Offline, load-more and refresh each end and show the network error.
		offline();
		more(list);
		assertEquals("网络连接错误", toast());
		refresh(list);
		assertEquals("网络连接错误", toast());
	}

	/** A failed dish or service request closes the loading dialog. */
	@Test
	public void bookingOffline() throws Exception {
		loggedIn("13930000918");
		ListView list = chefTab();
		// The network is cut before booking, so the dish request fails.
		offline();
		chefs(list).getView(0, null, list).findViewById(R.id.item_news_ll1).performClick();
		next(ReservationActivity.class);
		waitFor(() -> "网络连接错误".equals(toast()));
		// The failure must dismiss the loading dialog.
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		// The first request gets an empty dish list and every later one HTTP 500, so the service
		// request ends with 系统错误.
		reply("{\"result\":\"success\",\"info\":[],\"message\":\"成功\"}", "");
		chefs(list).getView(0, null, list).findViewById(R.id.item_news_ll1).performClick();
		next(ReservationActivity.class);
		waitFor(() -> "系统错误".equals(toast()));
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
	}
}
