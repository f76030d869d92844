package org.zalrotor.yjgj.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The wheel named by this package's wheel listeners; it is the picker wheel of
 * utils.dialog.pickerview.lib.
 */
public class WheelView extends org.zalrotor.yjgj.utils.dialog.pickerview.lib.WheelView {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
