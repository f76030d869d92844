/*
 * Stand-in for the achartengine charting library (org.achartengine.chart.TimeChart): a small working
 * replacement written from the app's callers, because the library is not served by any Maven registry.
 */
package org.achartengine.chart;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * A line chart whose x values are times in milliseconds; the x labels are evenly spaced dates in the
 * given pattern.
 */
public class TimeChart extends LineChart {

    private String dateFormat;

    public TimeChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(dataset, renderer);
    }

    public void setDateFormat(String format) {
        this.dateFormat = format;
    }

    @Override
    protected List<Double> xLabelValues(double min, double max, int count) {
        List<Double> values = new ArrayList<Double>();
        if (count <= 0) {
            return values;
        }
        if (count == 1) {
            values.add(min);
            return values;
        }
        for (int i = 0; i < count; i++) {
            values.add(min + (max - min) * i / (count - 1));
        }
        return values;
    }

    @Override
    protected String formatXLabel(double value) {
        SimpleDateFormat format = dateFormat == null ? new SimpleDateFormat("MM/dd") : new SimpleDateFormat(dateFormat);
        return format.format(new Date((long) value));
    }
}
