/*
 * Wraps android.util.Log so every message is logged under the fixed tag LogUtils, as
 * callerTag-->msg. The compile-time constant LOGGER switches all output at once, and setting it
 * false silences every method.
 */
package com.lanrovik.starchef.uitls;

import android.util.Log;

public class LogUtils {

	private static final boolean LOGGER = true;//是否打印LOG
	private static final String TAG = "LogUtils";

	public static void v(String tag , String msg){
		if(LOGGER)
			Log.v(TAG, tag + "-->" + msg);
	}
	
	public static void d(String tag , String msg){
		if(LOGGER)
			Log.d(TAG, tag + "-->" + msg);
	}
	
	public static void i(String tag , String msg){
		if(LOGGER)
			Log.i(TAG, tag + "-->" + msg);
	}
	
	public static void w(String tag, String msg){
		if(LOGGER)
			Log.v(TAG, tag + "-->" + msg);
	}
	
	public static void e(String tag , String msg){
		if(LOGGER)
			Log.e(TAG, tag + "-->" + msg);
	}
	
	public static void e(String tag , String msg , Throwable tr){
		if(LOGGER)
			Log.e(TAG, tag + "-->" + msg);
	}

}
