/*
 * Holds app-wide state in static members: the user id and token, read from and written to the
 * "user_data" preferences file, and a stack of open activities.
 */
package org.zalrotor.yjgj.ui.common;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

import org.zalrotor.yjgj.utils.util.MySharedPreferences;

/**
 * 全局配置：登录信息与打开的Activity
 */
public class Config {

	private static final String USER_DATA = "user_data";

	/** 已打开的Activity */
	public static final ActivityManager activityManager = new ActivityManager();

	/** 登录时保存的用户id，未登录为"" */
	public static String getUserId() {
		// Uses the application instance as context, so MyApplication.onCreate must already have
		// run.
		return MySharedPreferences.getString(MyApplication.getInstance(), "userId", USER_DATA);
	}

	public static class Token {

		/** 未登录时为"" */
		public static String getToken(Context context) {
			return MySharedPreferences.getString(context, "token", USER_DATA);
		}

		public static void setToken(Context context, String token) {
			MySharedPreferences.setString(context, "token", token, USER_DATA);
		}

		public static void setNotifyUrl(Context context, String notifyUrl) {
			MySharedPreferences.setString(context, "notifyURL", notifyUrl, USER_DATA);
		}
	}

	public static class ActivityManager {
		private final Stack<Activity> activities = new Stack<Activity>();

		public void pushActivity(Activity activity) {
			activities.push(activity);
		}

		public void popActivity(Activity activity) {
			// Removes that activity wherever it sits in the stack, not just from the top.
			activities.remove(activity);
		}
	}
}
