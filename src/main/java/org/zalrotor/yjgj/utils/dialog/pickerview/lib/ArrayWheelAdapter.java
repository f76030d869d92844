/*
 * Serves a list of strings to a wheel, index for index.
 */
package org.zalrotor.yjgj.utils.dialog.pickerview.lib;

import java.util.List;

/**
 * Wheel items taken from a list of strings.
 */
public class ArrayWheelAdapter implements WheelAdapter {
    private List<String> items;

    public ArrayWheelAdapter(List<String> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        // A null list counts as empty, so getMaximumLength then returns 0.
        return items == null ? 0 : items.size();
    }

    @Override
    public String getItem(int index) {
        return items.get(index);
    }

    @Override
    public int getMaximumLength() {
        int max = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            max = Math.max(max, items.get(i).length());
        }
        return max;
    }
}
