/*
 * Builds and shows modal confirmation dialogs, and places a phone call through one of them. The
 * six-argument getCommonDialog does the work. It inflates the two-button layout, makes the window
 * full width, centered and dimmed at 0.2, and makes it non-cancelable. It fills in the title,
 * message and button texts, then wires the confirm button to dismiss before invoking the listener
 * with BUTTON_POSITIVE. The other overloads forward to it or to its single-button counterpart, and
 * some attach a dismiss listener. Every returned dialog is already showing.
 */
package org.zalrotor.yjgj.utils.util;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import org.zalrotor.yjgj.R;

public class ViewUtil {
	public static void callDialer2(final Context context, final String tel) {
		// The false reaches the six-argument form as isTitle through the overload at 172, so the
		// title is hidden and both buttons appear. The number becomes the message, and the string
		// resource labels the confirm button.
		getCommonDialog(context, tel, context.getResources().getString(R.string.client_service_diring), false,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_CALL dials at once instead of opening the dialer. The intent is
						// started only if CALL_PHONE is granted when the button is clicked.
						// Otherwise the click does nothing, and no permission request is made.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
						//判断我们是否有拨打电话权限
						if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
							context.startActivity(intent);
						}
					}
				});
	}

	/**
	 * message fills the body and msg labels the confirm button. singleSure hides the cancel
	 * button, and isTitle shows or hides the title.
	 */
	public static Dialog getCommonDialog(final Context context, final String message, final String msg,
										 final DialogInterface.OnClickListener posClickListener, final boolean singleSure, boolean isTitle) {
		final Dialog mDialog = new Dialog(context, R.style.MyDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_alert, null);
		mDialog.setContentView(view);
		Window window = mDialog.getWindow();
		// The attributes are edited and then written back with setAttributes. Without that write,
		// the width and dim changes would not reach the window.
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.dimAmount = 0.2f;
		wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		window.setAttributes(wlp);
		// dimAmount only takes effect while FLAG_DIM_BEHIND is set.
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		window.setGravity(Gravity.CENTER);
		// Back presses and outside touches do not close the dialog, so only the buttons dismiss
		// it.
		mDialog.setCancelable(false);
		final TextView msgTv = (TextView) view.findViewById(R.id.tv_message);
		final TextView titleTv = (TextView) view.findViewById(R.id.tv_title);
		final TextView sureTv = (TextView) view.findViewById(R.id.tv_sure);
		final TextView cancelTv = (TextView) view.findViewById(R.id.tv_cancel);
		if (isTitle) {
			titleTv.setVisibility(View.VISIBLE);
		} else {
			titleTv.setVisibility(View.GONE);
		}
		// The title text is always the same resource; only its visibility depends on isTitle.
		titleTv.setText(context.getString(R.string.yjgj_hot_hint));

		msgTv.setText(message);
		sureTv.setText(msg);
		sureTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the listener runs, and a null listener just
				// closes it.
				mDialog.dismiss();
				if (posClickListener != null) {
					posClickListener.onClick(mDialog, DialogInterface.BUTTON_POSITIVE);
				}
			}
		});
		// When singleSure is set, the cancel view is hidden and gets no click handler.
		if (singleSure) {
			cancelTv.setVisibility(View.GONE);
		} else {
			cancelTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cancel only dismisses, and the positive listener is not called.
					mDialog.dismiss();
				}
			});
		}
		mDialog.show();

		return mDialog;
	}

	public static Dialog getCommonDialog(final Context context, final String message, final String msg, boolean isSingle,
										 final DialogInterface.OnClickListener posClickListener) {
		// isSingle is passed on as isTitle, and singleSure is always false here, so this overload
		// always shows both buttons.
		return getCommonDialog(context, message, msg, posClickListener, false, isSingle);
	}

	public static Dialog getCommonDialog(final Context context, final String message, final String msg, boolean flag,
										 boolean isTitle, final DialogInterface.OnClickListener posClickListener, final DialogInterface.OnDismissListener dismisListener) {
		Dialog mDialog = getCommonDialog(context, message, msg, posClickListener, false, isTitle);
		// The dismiss listener is set after show() but before any button can be clicked. It fires
		// for both the confirm and cancel paths.
		mDialog.setOnDismissListener(dismisListener);
		return mDialog;
	}

	/**
	 * Reads the default display's metrics through the window's WindowManager and returns the width
	 * in pixels.
	 */
	public static int getWidth(Window window) {
		DisplayMetrics dm = new DisplayMetrics();
		//取得屏幕尺寸信息
		window.getWindowManager().getDefaultDisplay().getMetrics(dm);

		//屏幕的宽度
		return dm.widthPixels;

	}

	/**
	 * Same window setup as getCommonDialog but with the single-button layout, so there is no
	 * cancel view to hide or wire.
	 */
	public static Dialog getCommonSingleSureDialog(final Context context, final String message, final String msg,
												   final DialogInterface.OnClickListener posClickListener, boolean isTitle) {
		final Dialog mDialog = new Dialog(context, R.style.MyDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_single_alert, null);
		mDialog.setContentView(view);
		Window window = mDialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.dimAmount = 0.2f;
		wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		window.setAttributes(wlp);
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		window.setGravity(Gravity.CENTER);
		mDialog.setCancelable(false);
		final TextView msgTv = (TextView) view.findViewById(R.id.tv_message);
		final TextView titleTv = (TextView) view.findViewById(R.id.tv_title);
		final TextView sureTv = (TextView) view.findViewById(R.id.tv_sure);
		if (isTitle) {
			titleTv.setVisibility(View.VISIBLE);
		} else {
			titleTv.setVisibility(View.GONE);
		}
		titleTv.setText(context.getString(R.string.yjgj_hot_hint));

		msgTv.setText(message);
		sureTv.setText(msg);
		sureTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				if (posClickListener != null) {
					posClickListener.onClick(mDialog, DialogInterface.BUTTON_POSITIVE);
				}
			}
		});
		mDialog.show();
		return mDialog;
	}

	public static Dialog getCommonSingleSureDialog(final Context context, final String message, final String msg,
												   boolean flag, boolean isTitle, final DialogInterface.OnClickListener posClickListener, final DialogInterface.OnDismissListener dismisListener) {
		// Delegates to the single-button dialog above and attaches the dismiss listener after the
		// dialog is shown.
		Dialog mDialog = getCommonSingleSureDialog(context, message, msg, posClickListener, isTitle);
		mDialog.setOnDismissListener(dismisListener);
		return mDialog;
	}
}
