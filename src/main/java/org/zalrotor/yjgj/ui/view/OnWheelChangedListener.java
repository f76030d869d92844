/*
 * Callback that receives a WheelView with its previous and new values.
 */
package org.zalrotor.yjgj.ui.view;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
