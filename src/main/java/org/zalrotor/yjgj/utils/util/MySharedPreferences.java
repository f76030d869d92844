/*
 * Static wrappers that read and write string and boolean values in a private SharedPreferences
 * file chosen per call by fileName. A value is only found again when the same fileName is used for
 * writing and for reading.
 */
package org.zalrotor.yjgj.utils.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences读写，fileName为保存的文件名
 */
public class MySharedPreferences {

	private static SharedPreferences get(Context context, String fileName) {
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	/**
	 * commit() writes synchronously before returning, so a read that follows sees the new value.
	 */
	public static void setString(Context context, String key, String value, String fileName) {
		get(context, fileName).edit().putString(key, value).commit();
	}

	/** 没有保存过时返回"" */
	public static String getString(Context context, String key, String fileName) {
		return get(context, fileName).getString(key, "");
	}

	public static void setBool(Context context, String key, boolean value, String fileName) {
		get(context, fileName).edit().putBoolean(key, value).commit();
	}

	public static boolean getBool(Context context, String key, String fileName) {
		// Returns false for a key that was never saved.
		return get(context, fileName).getBoolean(key, false);
	}
}
