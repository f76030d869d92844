/*
 * Static helpers: dip2px and formatDouble pass through to Utils, and getScreenH divides pixel
 * height by density, truncating, so 1920 pixels at density 3 give 640.
 */
package org.zalrotor.yjgj.utils.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtils {

	public static int dip2px(Context context, float dpValue) {
		return Utils.dp2px(context, dpValue);
	}

	/** 两位小数 */
	public static String formatDouble(double value) {
		return Utils.getBigString(value);
	}

	/** 屏幕高度，单位dp */
	public static int getScreenH(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return (int) (dm.heightPixels / dm.density);
	}
}
