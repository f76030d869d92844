/*
 * A TextView subclass with no behaviour of its own; it only forwards the context and attributes.
 */
package org.zalrotor.yjgj.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 播放界面加载中的提示文字（YSView只声明了它的字段）
 */
public class LoadingTextView extends TextView {

    public LoadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
