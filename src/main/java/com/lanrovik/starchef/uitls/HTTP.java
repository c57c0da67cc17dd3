package com.lanrovik.starchef.uitls;

import android.app.ProgressDialog;
import android.content.Context;

import com.tandong.sa.loopj.AsyncHttpClient;
import com.tandong.sa.loopj.AsyncHttpResponseHandler;
import com.tandong.sa.loopj.RequestParams;

/**
 * Requests to the server (paths relative to Const.url) and the one progress dialog shown while
 * they run.
 */
public class HTTP {

	private static AsyncHttpClient client = new AsyncHttpClient();
	private static ProgressDialog dialog;

	public static void get(String path, RequestParams params, AsyncHttpResponseHandler handler) {
		client.get(Const.url + path, params, handler);
	}

	public static void post(String path, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(Const.url + path, params, handler);
	}

	public static void showdialog(Context context, String message) {
		diddialog();
		dialog = ProgressDialog.show(context, null, message);
	}

	/**
	 * Safe when no dialog shows or its screen is gone.
	 */
	public static void diddialog() {
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
			}
			dialog = null;
		}
	}
}
