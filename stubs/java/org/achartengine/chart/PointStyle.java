/*
 * Stand-in for the achartengine charting library (org.achartengine.chart.PointStyle): a small working
 * replacement written from the app's callers, because the library is not served by any Maven registry.
 */
package org.achartengine.chart;

/**
 * The shape drawn at each data point of a line series.
 */
public enum PointStyle {
    CIRCLE, SQUARE, DIAMOND, TRIANGLE
}
