/*
 * Covers MainActivity's start, bottom tabs, home page, search and city choice, then the location
 * rules, under Robolectric with the server AppTest starts. A Geocoder shadow registered through
 * @Config answers every lookup with the same city, and fix pushes a GPS fix through the shadow
 * LocationManager and idles the main looper so the app handles it at once. Home rows are built
 * from the unwrapped adapter of the home list on each call, and section compares a home section
 * with the first names the server returns for that path and city, so expectations follow the
 * server's data. Location results are checked in the values Util stores.
 */
package com.lanrovik.starchef;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.dordanor.starchef.R;

import com.lanrovik.starchef.uitls.Const;
import com.lanrovik.starchef.uitls.Util;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Start, tabs, home, search, city; then the location rules. */
@Config(shadows = HomeJobsTest.CityGeocoder.class)
public class HomeJobsTest extends AppTest {

	/** The device's geocoder: every fix lies in 徐州 (the AMap stand-in asks it for the city). */
	@Implements(Geocoder.class)
	public static class CityGeocoder {
		@Implementation
		protected static boolean isPresent() {
			// Reports the geocoder as available so lookups are made at all.
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			Address a = new Address(Locale.CHINA);
			a.setLocality("徐州");
			return Collections.singletonList(a);
		}
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Home row i (0 carousel and tiles, 1 chefs, 2 hotels, 3 takeout), once the home page is shown. */
	private static View homeRow(MainActivity main, int i) {
		ListView home = main.findViewById(R.id.mListView);
		// items drops the refresh header, so row 0 is the first row of the home list's own
		// adapter.
		waitFor(() -> home.getAdapter() != null && items(home) != null);
		return items(home).getView(i, null, home);
	}

	/** Waits until a home section row's items show these texts (view id). */
	private static void section(MainActivity main, int row, int id, List<String> shown) {
		// The section's rows arrive from the network after the home row exists, so the row views
		// are rebuilt on every try until the texts match.
		waitFor(() -> shown.equals(texts(homeRow(main, row).findViewById(R.id.item_three_lv), id)));
	}

	private static List<String> texts(ListView list, int id) {
		List<String> l = new ArrayList<String>();
		ListAdapter a = items(list);
		// A missing adapter gives an empty list, so waitFor keeps trying instead of throwing.
		for (int i = 0; a != null && i < a.getCount(); i++)
			l.add(text(a.getView(i, null, list), id));
		return l;
	}

	/** The names the server lists first for a path and city. */
	private static List<String> serverNames(String path, String city, int n) throws Exception {
		// The city is URL-encoded because it is Chinese; Math.min keeps n within the server's
		// list.
		JSONArray info = server(path + "?city=" + URLEncoder.encode(city, "UTF-8")).getJSONArray("info");
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < Math.min(n, info.length()); i++)
			l.add(info.getJSONObject(i).getString("name"));
		return l;
	}

	/** A location fix given to Android's LocationManager (the AMap stand-in passes it on). */
	private static void fix(double lat, double lng) {
		LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		// A current time makes the fix count as fresh.
		l.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(l);
		// Idling the main looper delivers the fix to the app's listener before returning.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static MainActivity start() {
		// A null intent starts the main screen as a plain launch would.
		return launch(MainActivity.class, null);
	}

	@Test
	public void startApp() throws Exception {
		MainActivity main = start();
		List<String> labels = new ArrayList<String>();
		// collect walks the view tree depth-first, so the labels come out in layout order.
		collect(main.findViewById(R.id.tab_widget), labels);
		assertEquals("[首页, 厨师, 酒店, 外卖, 我的]", labels.toString());
		section(main, 1, R.id.item_tv1_news, serverNames(Const.ChefList, "徐州", 3));
		section(main, 2, R.id.item_tv1_recruit, serverNames(Const.HotelList, "徐州", 3));
		section(main, 3, R.id.item_tv1_mall, serverNames(Const.Takeout, "徐州", 3));
		// After a fix, the top-left label shows the city the geocoder gave.
		fix(34.26, 117.18);
		assertEquals("徐州", text(main, R.id.Left_tv));
	}

	private static void collect(View v, List<String> out) {
		// Hidden text views are skipped so only the shown tab labels count.
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
	}

	@Test
	public void switchTab() {
		MainActivity main = start();
		String[] titles = { "厨师", "酒店", "外卖", "我的" };
		for (int i = 1; i <= 4; i++) {
			tab(main, i);
			// Every tab but home shows its own title and hides the search bar.
			assertEquals(titles[i - 1], text(main, R.id.title_tv));
			assertEquals(View.GONE, main.findViewById(R.id.title_rl_search).getVisibility());
		}
		tab(main, 0);
		assertEquals(View.VISIBLE, main.findViewById(R.id.title_rl_search).getVisibility());
	}

	@Test
	public void leaveApp() {
		// A stored user id is set so its clearing on exit can be checked.
		Util.saveStrmessage(Const.ID, "1", app());
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = c.get();
		// Back does not finish at once; it opens a confirmation popup.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("是否确认退出?", text(pop.getContentView(), R.id.textView1));
		// Cancelling closes the popup and keeps the screen open.
		pop.getContentView().findViewById(R.id.relativeLayout_quxiao_tuichu).performClick();
		assertFalse(pop.isShowing());
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Confirming finishes the screen.
		pop.getContentView().findViewById(R.id.relativeLayout_queding_tuichu).performClick();
		assertTrue(main.isFinishing());
		// The stored id is checked only after the screen is destroyed.
		c.pause().stop().destroy();
		assertEquals("", Util.getStrmessage(Const.ID, app()));
	}

	@Test
	public void homePage() throws Exception {
		MainActivity main = start();
		View top = homeRow(main, 0);
		// Three carousel pages and six service tiles are expected.
		assertEquals(3, ((ViewPager) top.findViewById(R.id.adv_pager)).getAdapter().getCount());
		GridView tiles = top.findViewById(R.id.gv_service);
		assertEquals(6, tiles.getAdapter().getCount());
		assertEquals("厨师列表", text(homeRow(main, 1), R.id.item_three_tv));
		assertEquals("酒店列表", text(homeRow(main, 2), R.id.item_three_tv));
		assertEquals("外卖列表", text(homeRow(main, 3), R.id.item_three_tv));
	}

	@Test
	public void readAd() {
		MainActivity main = start();
		ListView home = main.findViewById(R.id.mListView);
		// The pager gets child views only once the carousel reply is handled.
		waitFor(() -> home.findViewById(R.id.adv_pager) != null && ((ViewGroup) home.findViewById(R.id.adv_pager)).getChildCount() > 0);
		((ViewGroup) home.findViewById(R.id.adv_pager)).getChildAt(0).performClick();
		WebviewActivity page = next(WebviewActivity.class);
		assertEquals("星大厨上线啦", text(page, R.id.title_tv));
		ShadowWebView wv = shadowOf((WebView) page.findViewById(R.id.wv));
		// The ad with id 1 loads its detail page into the web view.
		assertTrue(wv.getLastLoadedUrl().endsWith(Const.lunpic_xq + "?id=1"));
	}

	@Test
	public void sectionToFullList() {
		MainActivity main = start();
		String[] titles = { "厨师", "酒店", "外卖" };
		for (int i = 1; i <= 3; i++) {
			// Each section's more link switches to that tab; tab 0 returns home before the next
			// row is used.
			homeRow(main, i).findViewById(R.id.xuan_liebiao).performClick();
			assertEquals(titles[i - 1], text(main, R.id.title_tv));
			tab(main, 0);
		}
		// the takeout tile goes to the takeout tab too
		GridView tiles = homeRow(main, 0).findViewById(R.id.gv_service);
		// Tile 5 is the takeout tile.
		tiles.getAdapter().getView(5, null, tiles).performClick();
		assertEquals("外卖", text(main, R.id.title_tv));
	}

	@Test
	public void search() {
		MainActivity main = start();
		main.findViewById(R.id.right_tv).performClick();
		SearchActivity search = next(SearchActivity.class);
		// title_tv1 opens the search type popup, and pop_jiudian chooses hotels.
		search.findViewById(R.id.title_tv1).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.pop_jiudian).performClick();
		assertEquals("酒店", text(search, R.id.title_tv1));
		ListView list = search.findViewById(R.id.search_livsview);
		((TextView) search.findViewById(R.id.title_tv2)).setText("星河");
		search.findViewById(R.id.right_tv).performClick();
		waitFor(() -> items(list) != null);
		assertEquals("[星河大酒店]", texts(list, R.id.item_tv1_recruit).toString());
		((TextView) search.findViewById(R.id.title_tv2)).setText("没有这家");
		// The second search replaces the adapter, so waiting for a different instance waits for
		// its reply.
		ListAdapter before = items(list);
		search.findViewById(R.id.right_search).performClick();
		waitFor(() -> items(list) != before);
		assertEquals(0, items(list).getCount());
	}

	@Test
	public void chooseCity() throws Exception {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = c.get();
		// The fix makes the city list's first row show the located city.
		fix(34.26, 117.18);
		main.findViewById(R.id.Left_tv).performClick();
		AddressActivity city = next(AddressActivity.class);
		assertEquals("选择城市", text(city, R.id.title_tv));
		ListView list = city.findViewById(R.id.addresslistview);
		List<View> rows = rows(list, 4);
		assertEquals("徐州", text(rows.get(0), R.id.City1));
		assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.checkgou2).getVisibility());
		assertEquals("南京", text(rows.get(2), R.id.City2));
		// Choosing 南京 finishes the city screen.
		rows.get(2).findViewById(R.id.select_nowcity2).performClick();
		assertTrue(city.isFinishing());
		// The main screen reads the chosen city when it resumes.
		c.pause().resume();
		assertEquals("南京", text(main, R.id.Left_tv));
		// The chef section reloads for the chosen city.
		section(main, 1, R.id.item_tv1_news, serverNames(Const.ChefList, "南京", 3));
	}

	@Test
	public void locationFixIsStoredKeepingChosenCity() {
		// A chosen city is stored before start; the fix then stores coordinates and the located
		// city under CITY2 but leaves CITY and the label.
		Util.saveStrmessage(Const.CITY, "南京", app());
		MainActivity main = start();
		fix(34.26, 117.18);
		assertEquals("34.26", Util.getStrmessage(Const.Latitude, app()));
		assertEquals("117.18", Util.getStrmessage(Const.Longitude, app()));
		assertEquals("徐州", Util.getStrmessage(Const.CITY2, app()));
		assertEquals("南京", Util.getStrmessage(Const.CITY, app()));
		assertEquals("南京", text(main, R.id.Left_tv));
	}

	@Test
	public void noFixIn12SecondsStopsLocating() {
		start();
		// Twelve seconds of looper time pass with no fix, so the app's location timeout fires.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
		assertEquals("12秒内还没有定位成功，停止定位", toast());
		fix(34.26, 117.18);
		// After the timeout a fix is not stored.
		assertEquals("", Util.getStrmessage(Const.Latitude, app()));
	}

	@Test
	public void unreachableServerToast() {
		// Offline before start, so the first requests fail.
		offline();
		start();
		waitFor(() -> "网络连接错误".equals(toast()));
	}

	@Test
	public void homeRefreshEndsWhenTheCarouselFails() {
		MainActivity main = start();
		ListView home = main.findViewById(R.id.mListView);
		waitFor(() -> items(home) != null);
		// The home list is loaded first; refresh then returns only if the failed carousel request
		// still ends the refresh.
		offline();
		refresh(home);
	}

	@Test
	public void nullInfoShowsNoData() throws Exception {
		// A success reply whose info is a JSON null counts as no data.
		reply("{\"result\":\"success\",\"info\":null}");
		start();
		waitFor(() -> "暂无数据".equals(toast()));
	}

	@Test
	public void searchListEndsLoadingOnFailureOrNoData() throws Exception {
		SearchActivity search = launch(SearchActivity.class, null);
		ListView list = search.findViewById(R.id.search_livsview);
		search.findViewById(R.id.right_tv).performClick();
		waitFor(() -> items(list) != null);
		// the first layout may load page 2 by itself (the last row comes into view); then a refresh
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(() -> "加载更多".equals(edge(list, true).getText().toString()));
		refresh(list);
		int n = items(list).getCount();
		// no connection: both indicators end, and the next load-more asks for the same page
		offline();
		more(list);
		refresh(list);
		// replies without data (not success, then a null info) end the indicators too
		reply(NO_DATA);
		more(list);
		// Offline load-more did not advance the page, so the retry asks again for page 2.
		assertTrue(lastQuery(), lastQuery().startsWith("page=2"));
		refresh(list);
		reply("{\"result\":\"success\",\"info\":null}");
		more(list);
		// No reply with no data adds rows.
		assertEquals(n, items(list).getCount());
		assertEquals("暂无数据", toast());
	}

	@Test
	public void locatingStopsWithTheMainScreen() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		fix(34.26, 117.18);
		// The screen is destroyed after one stored fix.
		c.pause().stop().destroy();
		// a later fix, past the 2-second update interval
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(32.06);
		l.setLongitude(118.79);
		// Three seconds of elapsed time puts this fix past the update interval, so only a removed
		// listener can keep it from being stored.
		l.setElapsedRealtimeNanos(Duration.ofSeconds(3).toNanos());
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
		shadowOf(Looper.getMainLooper()).idle();
		// The stored latitude is still the first fix's, so locating stopped with the screen.
		assertEquals("34.26", Util.getStrmessage(Const.Latitude, app()));
	}
}
