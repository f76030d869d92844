/*
 * Stand-in for the achartengine charting library (org.achartengine.chart.LineChart): a small working
 * replacement written from the app's callers, because the library is not served by any Maven registry.
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.List;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * A line chart: each series is a line through its points, with a marker at every point.
 */
public class LineChart extends XYChart {

    public LineChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(dataset, renderer);
    }

    @Override
    protected void drawSeries(Canvas canvas, Paint paint, List<Float> points, SimpleSeriesRenderer renderer) {
        paint.setColor(renderer.getColor());
        float lineWidth = renderer instanceof XYSeriesRenderer ? ((XYSeriesRenderer) renderer).getLineWidth() : 1;
        paint.setStrokeWidth(lineWidth);
        paint.setStyle(Paint.Style.STROKE);
        if (points.size() >= 4) {
            Path path = new Path();
            path.moveTo(points.get(0), points.get(1));
            for (int i = 2; i < points.size(); i += 2) {
                path.lineTo(points.get(i), points.get(i + 1));
            }
            canvas.drawPath(path, paint);
        }
        if (renderer instanceof XYSeriesRenderer && ((XYSeriesRenderer) renderer).getPointStyle() != null) {
            paint.setStrokeWidth(1);
            for (int i = 0; i < points.size(); i += 2) {
                drawPoint(canvas, paint, points.get(i), points.get(i + 1), (XYSeriesRenderer) renderer);
            }
        }
        paint.setStyle(Paint.Style.FILL);
    }
}
