/*
 * Callbacks for a WheelView starting and finishing a scroll.
 */
package org.zalrotor.yjgj.utils.dialog.pickerview.lib;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
