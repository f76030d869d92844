/*
 * Stand-in for the XRefreshView library (com.andview.refreshview.XRefreshViewFooter): a small working
 * replacement written from the app's callers, because the library is not served by any Maven
 * registry.
 */
package com.andview.refreshview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The load-more row at the end of the list: one line of text that XRefreshView sets to the current
 * state (上拉加载更多 / 松开加载更多 / 加载中… / 没有更多了).
 */
public class XRefreshViewFooter extends LinearLayout {

    private final TextView hintView;

    public XRefreshViewFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);
        hintView = new TextView(context);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        hintView.setTextColor(Color.GRAY);
        hintView.setText(XRefreshView.FOOTER_NORMAL);
        addView(hintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    void setHint(String hint) {
        hintView.setText(hint);
    }
}
