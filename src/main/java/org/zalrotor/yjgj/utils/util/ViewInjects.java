/*
 * View-side helpers: toasts at the default or the centre position, a mobile number check, a
 * millisecond date formatter and a confirm dialog built by ViewUtil.
 */
package org.zalrotor.yjgj.utils.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class ViewInjects {

	/**
	 * Eleven digits: a leading 1, then a second digit from 3 to 9, then nine more. "13800000000"
	 * matches and "12800000000" does not.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	public static void toast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void toastCenter(Context context, String msg) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/** 11位手机号码 */
	public static boolean isMobileNO(String mobile) {
		// Null is rejected before matching, which avoids a NullPointerException.
		return mobile != null && MOBILE.matcher(mobile).matches();
	}

	/** 毫秒转成 yyyy-MM-dd */
	public static String getTime(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
	}

	/** 带取消按钮的确认对话框 */
	public static Dialog getCommonDialog(Context context, String message, DialogInterface.OnClickListener posClickListener) {
		return ViewUtil.getCommonDialog(context, message, "确定", false, posClickListener);
	}
}
