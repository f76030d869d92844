/*
 * Stand-in for the achartengine charting library (org.achartengine.renderer.SimpleSeriesRenderer): a
 * small working replacement written from the app's callers, because the library is not served by any
 * Maven registry.
 */
package org.achartengine.renderer;

import android.graphics.Color;

/**
 * How one series is drawn: its colour.
 */
public class SimpleSeriesRenderer {

    private int color = Color.BLUE;

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
