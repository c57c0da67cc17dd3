package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for ShareSDK, written from the app's calls: nothing to set up, as OnekeyShare uses
 * Android's own share chooser.
 */
public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
