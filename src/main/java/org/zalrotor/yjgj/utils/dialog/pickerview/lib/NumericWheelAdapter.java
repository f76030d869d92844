/*
 * Serves a consecutive range of integers to a wheel as strings, computing each item instead of
 * storing it.
 */
package org.zalrotor.yjgj.utils.dialog.pickerview.lib;

/**
 * Wheel items for the whole numbers from minValue to maxValue.
 */
public class NumericWheelAdapter implements WheelAdapter {
    private int minValue;
    private int maxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        // Both ends count: 1 to 12 gives 12 items, and index 0 is minValue.
        return maxValue - minValue + 1;
    }

    @Override
    public String getItem(int index) {
        return String.valueOf(minValue + index);
    }

    @Override
    public int getMaximumLength() {
        // The digit count of the longer end, e.g. 4 for 1990 to 2100.
        return Math.max(String.valueOf(minValue).length(), String.valueOf(maxValue).length());
    }
}
