package com.tandong.sa.appInfo;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the com.tandong.sa library's AppInfo, written from the app's calls (getVerName gives
 * the app's versionName).
 */
public class AppInfo {

	public AppInfo(Context context) {
	}

	public static String getVerName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
