/*
 * Stand-in for the achartengine charting library (org.achartengine.model.TimeSeries): a small working
 * replacement written from the app's callers, because the library is not served by any Maven registry.
 */
package org.achartengine.model;

import java.util.Date;

/**
 * A series whose x values are dates, stored as milliseconds since the epoch.
 */
public class TimeSeries extends XYSeries {

    public TimeSeries(String title) {
        super(title);
    }

    public synchronized void add(Date x, double y) {
        super.add(x.getTime(), y);
    }
}
