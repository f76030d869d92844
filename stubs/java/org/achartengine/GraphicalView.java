/*
 * Stand-in for the achartengine charting library (org.achartengine.GraphicalView): a small working
 * replacement written from the app's callers, because the library is not served by any Maven registry.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.chart.AbstractChart;
import org.achartengine.model.SeriesSelection;

/**
 * The view that shows a chart. It remembers where it was last touched, so that a click listener can
 * ask which data point was tapped.
 */
public class GraphicalView extends View {

    private final AbstractChart mChart;
    private final Paint mPaint = new Paint();
    private float touchX = Float.NaN;
    private float touchY = Float.NaN;

    public GraphicalView(Context context, AbstractChart chart) {
        super(context);
        this.mChart = chart;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mChart.setArea(0, 0, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mChart.draw(canvas, 0, 0, getWidth(), getHeight(), mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            touchX = event.getX();
            touchY = event.getY();
        }
        // 点击照常交给 View 处理（OnClickListener）
        return super.onTouchEvent(event);
    }

    /**
     * The data point nearest to the last touch (within the renderer's selectable buffer), or null.
     */
    public SeriesSelection getCurrentSeriesAndPoint() {
        if (Float.isNaN(touchX)) {
            return null;
        }
        return mChart.getSeriesAndPointForScreenCoordinate(touchX, touchY);
    }
}
