/*
 * A Dialog subclass with only the plain context constructor and no behaviour of its own.
 */
package org.zalrotor.yjgj.ui.view;

import android.app.Dialog;
import android.content.Context;

/**
 * 播放器的等待对话框（YSView只声明了它的字段）
 */
public class WaitDialog extends Dialog {

    public WaitDialog(Context context) {
        super(context);
    }
}
