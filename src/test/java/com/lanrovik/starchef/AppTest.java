package com.lanrovik.starchef;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.dordanor.starchef.R;

import com.lanrovik.starchef.uitls.Const;
import com.lanrovik.starchef.uitls.Util;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the job tests: starts the stand-in server (stubs/server) once per test JVM, points the
 * app at it through the starchef.url property, and drives screens as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	static {
		if (System.getProperty("starchef.url") == null)
			startServer();
	}

	private static void startServer() {
		try {
			ServerSocket socket = new ServerSocket(0);
			int port = socket.getLocalPort();
			socket.close();
			Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
					"stubs/server/StarChefServer.java", String.valueOf(port)).redirectErrorStream(true).start();
			Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
			CountDownLatch ready = new CountDownLatch(1);
			BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
			// An anonymous class, not a lambda: a lambda would wait for this class's initialisation.
			Thread reader = new Thread() {
				public void run() {
					try {
						for (String line; (line = out.readLine()) != null;) {
							String[] word = line.split(" ");
							if (word[0].equals("READY"))
								ready.countDown();
							else if (word[0].equals("SMS") && word.length == 3)
								System.setProperty("sms." + word[1], word[2]);
						}
					} catch (Exception e) {
					}
				}
			};
			reader.setDaemon(true);
			reader.start();
			if (!ready.await(60, TimeUnit.SECONDS))
				throw new IllegalStateException("stand-in server did not start");
			System.setProperty("starchef.url", "http://127.0.0.1:" + port + "/");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The SMS code the stand-in server printed for the phone. */
	protected static String smsCode(String phone) {
		for (int i = 0; i < 500 && System.getProperty("sms." + phone) == null; i++)
			sleep(10);
		return System.getProperty("sms." + phone);
	}

	protected static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
		}
	}

	/** Runs the main looper until the condition holds (replies arrive from worker threads). */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			sleep(10);
		}
	}

	protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Builds the activity the app started last, as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Class<T> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue("no activity started", intent != null);
		assertTrue("started " + intent.getComponent(), intent.getComponent().getClassName().equals(type.getName()));
		return launch(type, intent);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static View root(Activity screen) {
		return screen.getWindow().getDecorView();
	}

	protected static String text(Activity screen, int id) {
		return text(root(screen), id);
	}

	/** Taps bottom tab i of the main screen. */
	protected static void tab(MainActivity main, int i) {
		((ViewGroup) main.findViewById(R.id.tab_widget)).getChildAt(i).performClick();
	}

	/** The intent of the activity the app started last, or null. */
	protected static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The list's own adapter, without the header and footer a refresh list adds. */
	protected static ListAdapter items(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** Waits for the list's rows, then returns them as views (built by the list's adapter). */
	protected static List<View> rows(ListView list, int atLeast) {
		waitFor(() -> items(list) != null && items(list).getCount() >= atLeast);
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < items(list).getCount(); i++)
			rows.add(items(list).getView(i, null, list));
		return rows;
	}

	/** A GET straight to the stand-in server, for setting up or checking state. */
	protected static JSONObject server(String pathAndQuery) {
		try {
			InputStream in = new URL(Const.url + pathAndQuery).openStream();
			JSONObject reply = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			in.close();
			return reply;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** A form POST straight to the stand-in server, as the app sends passwords. */
	protected static JSONObject post(String path, String form) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(Const.url + path).openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
			JSONObject reply = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
			c.disconnect();
			return reply;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** A reply without data, as the server gives past the last page. */
	protected static final String NO_DATA = "{\"result\":\"fail\",\"message\":\"暂无数据\"}";

	private static HttpServer canned;
	private static final List<String> replies = new ArrayList<String>();
	private static String lastQuery;

	/**
	 * Points the app at a server of the test's own that answers request n with bodies[n] (the last
	 * one repeats; "" answers HTTP 500), until online().
	 */
	protected static void reply(String... bodies) {
		synchronized (replies) {
			replies.clear();
			replies.addAll(Arrays.asList(bodies));
		}
		if (canned == null) {
			try {
				canned = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			canned.createContext("/", ex -> {
				byte[] b;
				synchronized (replies) {
					lastQuery = ex.getRequestURI().getRawQuery();
					b = (replies.size() > 1 ? replies.remove(0) : replies.get(0)).getBytes(StandardCharsets.UTF_8);
				}
				// as the stand-in server does: no kept-alive connections left in the app's pool
				ex.getResponseHeaders().set("Connection", "close");
				ex.sendResponseHeaders(b.length == 0 ? 500 : 200, b.length == 0 ? -1 : b.length);
				ex.getResponseBody().write(b);
				ex.close();
			});
			canned.start();
		}
		Const.url = "http://127.0.0.1:" + canned.getAddress().getPort() + "/";
		ShadowToast.reset();
	}

	/** The query of the last request that reply's server answered. */
	protected static String lastQuery() {
		synchronized (replies) {
			return lastQuery;
		}
	}

	/** Points the app at a closed port, so every request fails with no response. */
	protected static void offline() {
		Const.url = "http://127.0.0.1:1/";
		ShadowToast.reset();
	}

	/** Points the app back at the stand-in server. */
	@After
	public void online() {
		Const.url = System.getProperty("starchef.url");
	}

	/** The label of a refresh list's header (refresh) or footer (load more) row. */
	protected static TextView edge(ListView list, boolean footer) {
		return (TextView) ((ViewGroup) list.getAdapter().getView(footer ? list.getAdapter().getCount() - 1 : 0, null, list)).getChildAt(0);
	}

	/** Pulls a refresh list down from its top and lets go, as a user does (the first move shows its header row). */
	protected static void pull(ListView list) {
		int[] y = { 10, 200, 210, 1000, 1000 };
		for (int i = 0; i < y.length; i++)
			list.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : i < 4 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, 10, y[i], 0));
	}

	/** Taps a refresh list's footer and waits until it completes the load-more. */
	protected static void more(ListView list) {
		edge(list, true).performClick();
		assertEquals("正在加载...", edge(list, true).getText().toString());
		waitFor(() -> "加载更多".equals(edge(list, true).getText().toString()));
	}

	/** Pulls a refresh list down and lets go, and waits until it completes the refresh. */
	protected static void refresh(ListView list) {
		pull(list);
		assertEquals("正在刷新...", edge(list, false).getText().toString());
		waitFor(() -> "下拉刷新".equals(edge(list, false).getText().toString()));
	}

	/** Registers a new user on the server and stores it as logged in, as LoginActivity does. */
	protected static String loggedIn(String phone) {
		server(Const.sendSMS + "?mobile=" + phone);
		server(Const.checkSMS + "?mobile=" + phone + "&Code=" + smsCode(phone));
		post(Const.register, "mobile=" + phone + "&password=pass1");
		try {
			JSONObject info = post(Const.login, "mobile=" + phone + "&password=pass1").getJSONObject("info");
			Util.saveStrmessage(Const.ID, info.getString("userID"), RuntimeEnvironment.getApplication());
			Util.saveStrmessage(Const.PHONE, phone, RuntimeEnvironment.getApplication());
			return info.getString("userID");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
