/*
 * Callbacks that mark when a WheelView starts scrolling and when it finishes.
 */
package org.zalrotor.yjgj.ui.view;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);
    void onScrollingFinished(WheelView wheel);
}
