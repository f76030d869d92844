/*
 * Stand-in for the achartengine charting library (org.achartengine.model.XYMultipleSeriesDataset): a
 * small working replacement written from the app's callers, because the library is not served by any
 * Maven registry.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The series a chart draws; series i is drawn with series renderer i.
 */
public class XYMultipleSeriesDataset {

    private final List<XYSeries> series = new ArrayList<XYSeries>();

    public synchronized void addSeries(XYSeries s) {
        series.add(s);
    }

    public synchronized int getSeriesCount() {
        return series.size();
    }

    public synchronized XYSeries getSeriesAt(int index) {
        return series.get(index);
    }
}
