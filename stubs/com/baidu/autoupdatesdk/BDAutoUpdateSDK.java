package com.baidu.autoupdatesdk;

import android.content.Context;

/**
 * Stand-in for the Baidu auto-update SDK, written from MainActivity's calls: there is no update
 * server here, so the check completes at once with no update.
 */
public class BDAutoUpdateSDK {

	public static void uiUpdateAction(Context context, UICheckUpdateCallback callback) {
		callback.onCheckComplete();
	}
}
