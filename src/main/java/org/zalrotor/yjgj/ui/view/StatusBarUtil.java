/*
 * Sets the status bar to a colour darkened by an alpha amount, on API 21 and above.
 */
package org.zalrotor.yjgj.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.WindowManager;

/**
 * 状态栏颜色
 */
public class StatusBarUtil {

	/** 状态栏设为color，并按alpha(0~255)加深 */
	public static void setColor(Activity activity, int color, int alpha) {
		// Each channel is scaled by keep and rounded; for example, 255 with alpha 128 gives 255 ×
		// 0.498 + 0.5 → 127. The colour's own alpha is dropped.
		float keep = 1 - alpha / 255f;
		setColorNoTranslucent(activity, Color.rgb((int) (Color.red(color) * keep + 0.5),
				(int) (Color.green(color) * keep + 0.5), (int) (Color.blue(color) * keep + 0.5)));
	}

	public static void setColorNoTranslucent(Activity activity, int color) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// setStatusBarColor only takes effect while the window draws the system bar
			// backgrounds; below API 21 nothing changes.
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			activity.getWindow().setStatusBarColor(color);
		}
	}
}
