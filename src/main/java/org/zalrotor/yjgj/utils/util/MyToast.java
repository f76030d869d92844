/*
 * Shows a short toast through the application context, so callers need no Activity reference.
 */
package org.zalrotor.yjgj.utils.util;

import android.widget.Toast;

import org.zalrotor.yjgj.ui.common.MyApplication;

public class MyToast {

	public static void showToast(String msg) {
		Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
	}
}
