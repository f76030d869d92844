/*
 * Stand-in for the achartengine charting library (org.achartengine.renderer.XYSeriesRenderer): a small
 * working replacement written from the app's callers, because the library is not served by any Maven
 * registry.
 */
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

/**
 * How one line series is drawn: line width and the marker at each point (no marker while the style
 * is null).
 */
public class XYSeriesRenderer extends SimpleSeriesRenderer {

    private PointStyle pointStyle;
    private boolean fillPoints = false;
    private float lineWidth = 1;

    public void setPointStyle(PointStyle style) {
        this.pointStyle = style;
    }

    public PointStyle getPointStyle() {
        return pointStyle;
    }

    public void setFillPoints(boolean fill) {
        this.fillPoints = fill;
    }

    public boolean isFillPoints() {
        return fillPoints;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getLineWidth() {
        return lineWidth;
    }
}
