/*
 * Supplies a wheel's text items by index, their count and a maximum length.
 */
package org.zalrotor.yjgj.utils.dialog.pickerview.lib;

public interface WheelAdapter {
    int getItemsCount();

    String getItem(int index);
    
    int getMaximumLength();
}
