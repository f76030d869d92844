/*
 * Stand-in for the achartengine charting library (org.achartengine.model.SeriesSelection): a small
 * working replacement written from the app's callers, because the library is not served by any Maven
 * registry.
 */
package org.achartengine.model;

/**
 * The data point found under a touch: which series, which point, and its x and y values.
 */
public class SeriesSelection {

    private final int seriesIndex;
    private final int pointIndex;
    private final double xValue;
    private final double value;

    public SeriesSelection(int seriesIndex, int pointIndex, double xValue, double value) {
        this.seriesIndex = seriesIndex;
        this.pointIndex = pointIndex;
        this.xValue = xValue;
        this.value = value;
    }

    public int getSeriesIndex() {
        return seriesIndex;
    }

    public int getPointIndex() {
        return pointIndex;
    }

    public double getXValue() {
        return xValue;
    }

    public double getValue() {
        return value;
    }
}
