/*
 * A loading dialog styled with progress_dialog whose label shows the given message.
 */
package org.zalrotor.yjgj.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import org.zalrotor.yjgj.R;

/**
 * 加载中的对话框
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, String message) {
		super(context, R.style.progress_dialog);
		// The content view must be set before findViewById, or the label lookup finds nothing.
		setContentView(R.layout.dialog_progress);
		((TextView) findViewById(R.id.loadingTv)).setText(message);
	}
}
