/*
 * Stand-in for the EZOpenSDK camera device SDK (com.videogo.widget.TitleBar): a plain replacement written from the app's
 * callers, because the SDK is not served by any Maven registry. No camera is ever found.
 */
package com.videogo.widget;

import android.content.Context;
import android.view.View;

/**
 * The player screen's title bar (the app only declares fields of this type).
 */
public class TitleBar extends View {

    public TitleBar(Context context) {
        super(context);
    }
}
