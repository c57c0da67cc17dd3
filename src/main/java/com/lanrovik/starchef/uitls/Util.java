package com.lanrovik.starchef.uitls;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Toasts, stored settings, number formats and image options shared by the screens.
 */
public class Util {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("starchef", Context.MODE_PRIVATE);
	}

	public static void t(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * "" when the key is not stored.
	 */
	public static String getStrmessage(String key, Context context) {
		return prefs(context).getString(key, "");
	}

	public static void saveStrmessage(String key, String value, Context context) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static void deletemessage(String key, Context context) {
		prefs(context).edit().remove(key).commit();
	}

	public static void saveboolmessage(String key, boolean value, Context context) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static boolean getboolmessage(String key, Context context) {
		return prefs(context).getBoolean(key, false);
	}

	public static boolean isMobileNO(String mobile) {
		return mobile.matches("1[3-9]\\d{9}");
	}

	/**
	 * Image options showing the drawable while loading and when there is no image.
	 */
	public static DisplayImageOptions lunbo(int drawable) {
		return new DisplayImageOptions.Builder().showImageOnLoading(drawable)
				.showImageForEmptyUri(drawable).showImageOnFail(drawable)
				.cacheInMemory(true).build();
	}

	public static String TurnDouble(String number) {
		if (number == null || number.trim().length() == 0)
			return "0";
		return TurnDouble(Double.valueOf(number.trim()));
	}

	/**
	 * At most two decimals; the text parses back with Double.parseDouble.
	 */
	public static String TurnDouble(Double number) {
		return new DecimalFormat("0.0#", new DecimalFormatSymbols(Locale.US)).format(number);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
