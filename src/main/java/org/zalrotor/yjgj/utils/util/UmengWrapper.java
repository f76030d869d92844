/*
 * Forwards Activity resume and pause events to the Umeng MobclickAgent page statistics, one call
 * for each.
 */
package org.zalrotor.yjgj.utils.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/** 友盟页面统计 */
public class UmengWrapper {

	public static void onResume(Context context) {
		MobclickAgent.onResume(context);
	}

	public static void onPause(Context context) {
		MobclickAgent.onPause(context);
	}
}
