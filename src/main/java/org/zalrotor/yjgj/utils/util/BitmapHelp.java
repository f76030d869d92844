/*
 * Creates one BitmapUtils on the application instance on first use and returns that same instance
 * on later calls.
 */
package org.zalrotor.yjgj.utils.util;

import org.zalrotor.yjgj.ui.common.MyApplication;
import org.zalrotor.yjgj.utils.util.xutils.BitmapUtils;

/** 全局共用一个图片加载器 */
public class BitmapHelp {

	private static BitmapUtils bitmapUtils;

	public static BitmapUtils getBitmapUtils() {
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(MyApplication.getInstance());
		}
		return bitmapUtils;
	}
}
