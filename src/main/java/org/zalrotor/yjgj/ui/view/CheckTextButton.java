/*
 * A TextView that adds no behaviour and has only the (Context, AttributeSet) constructor, which
 * layout inflation calls, so it cannot be built from a Context alone.
 */
package org.zalrotor.yjgj.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 播放器标题栏上的文字按钮（YSView只声明了它的字段）
 */
public class CheckTextButton extends TextView {

    public CheckTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
