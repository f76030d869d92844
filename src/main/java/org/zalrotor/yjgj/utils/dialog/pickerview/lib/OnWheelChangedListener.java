/*
 * Callback for a WheelView whose value changes, given the old and new values.
 */
package org.zalrotor.yjgj.utils.dialog.pickerview.lib;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
