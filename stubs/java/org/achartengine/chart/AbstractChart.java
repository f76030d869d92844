/*
 * Stand-in for the achartengine charting library (org.achartengine.chart.AbstractChart): a small
 * working replacement written from the app's callers, because the library is not served by any Maven
 * registry.
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.achartengine.model.SeriesSelection;

/**
 * A chart that GraphicalView draws into its own area.
 */
public abstract class AbstractChart {

    /**
     * Draws the chart into the area (x, y, width, height) of the canvas.
     */
    public abstract void draw(Canvas canvas, int x, int y, int width, int height, Paint paint);

    /**
     * Tells the chart the area it will be drawn into, so that screen positions are known before
     * the first draw.
     */
    public abstract void setArea(int x, int y, int width, int height);

    /**
     * The data point nearest to the screen position, within the renderer's selectable buffer, or
     * null.
     */
    public abstract SeriesSelection getSeriesAndPointForScreenCoordinate(float screenX, float screenY);
}
