package org.zalrotor.yjgj.ui.view;

/**
 * Wheel item click listener interface
 */
public interface OnWheelClickedListener {
    /**
     * itemIndex is the position of the wheel item that was tapped.
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
