/*
 * Stand-in for the achartengine charting library (org.achartengine.renderer.XYMultipleSeriesRenderer):
 * a small working replacement written from the app's callers, because the library is not served by
 * any Maven registry.
 */
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.Map;
import java.util.TreeMap;

/**
 * Settings of an x/y chart: axis ranges, titles, label counts, colours, alignment and padding, the
 * custom x text labels, point size and margins colour. An axis bound left unset follows the data.
 */
public class XYMultipleSeriesRenderer extends DefaultRenderer {

    private static final int NO_COLOR = 0;

    private float axisTitleTextSize = 12;
    private String xTitle = "";
    private String yTitle = "";
    private float pointSize = 3;
    private int xLabels = 5;
    private int yLabels = 5;
    private final Map<Double, String> xTextLabels = new TreeMap<Double, String>();
    private double xAxisMin = Double.MAX_VALUE;
    private double xAxisMax = -Double.MAX_VALUE;
    private double yAxisMin = Double.MAX_VALUE;
    private double yAxisMax = -Double.MAX_VALUE;
    private int xLabelsColor = Color.LTGRAY;
    private int[] yLabelsColor = new int[]{Color.LTGRAY};
    private Paint.Align xLabelsAlign = Paint.Align.CENTER;
    private Paint.Align yLabelsAlign = Paint.Align.CENTER;
    private float yLabelsPadding = 0;
    private float yLabelsVerticalPadding = 2;
    private boolean showCustomTextGrid = false;
    private int marginsColor = NO_COLOR;
    private double[] panLimits;
    private double[] zoomLimits;
    private boolean zoomXEnabled = true;
    private boolean zoomYEnabled = true;
    private boolean panXEnabled = true;
    private boolean panYEnabled = true;

    public void setAxisTitleTextSize(float size) {
        this.axisTitleTextSize = size;
    }

    public float getAxisTitleTextSize() {
        return axisTitleTextSize;
    }

    public void setXTitle(String title) {
        this.xTitle = title;
    }

    public String getXTitle() {
        return xTitle;
    }

    public void setYTitle(String title) {
        this.yTitle = title;
    }

    public String getYTitle() {
        return yTitle;
    }

    public void setPointSize(float size) {
        this.pointSize = size;
    }

    public float getPointSize() {
        return pointSize;
    }

    /** 数值刻度的个数，0 表示只显示自定义标签 */
    public void setXLabels(int xLabels) {
        this.xLabels = xLabels;
    }

    public int getXLabels() {
        return xLabels;
    }

    public void setYLabels(int yLabels) {
        this.yLabels = yLabels;
    }

    public int getYLabels() {
        return yLabels;
    }

    public synchronized void addXTextLabel(double x, String text) {
        xTextLabels.put(x, text);
    }

    public synchronized Map<Double, String> getXTextLabels() {
        return new TreeMap<Double, String>(xTextLabels);
    }

    public void setXAxisMin(double min) {
        this.xAxisMin = min;
    }

    public double getXAxisMin() {
        return xAxisMin;
    }

    public boolean isMinXSet() {
        return xAxisMin != Double.MAX_VALUE;
    }

    public void setXAxisMax(double max) {
        this.xAxisMax = max;
    }

    public double getXAxisMax() {
        return xAxisMax;
    }

    public boolean isMaxXSet() {
        return xAxisMax != -Double.MAX_VALUE;
    }

    public void setYAxisMin(double min) {
        this.yAxisMin = min;
    }

    public double getYAxisMin() {
        return yAxisMin;
    }

    public boolean isMinYSet() {
        return yAxisMin != Double.MAX_VALUE;
    }

    public void setYAxisMax(double max) {
        this.yAxisMax = max;
    }

    public double getYAxisMax() {
        return yAxisMax;
    }

    public boolean isMaxYSet() {
        return yAxisMax != -Double.MAX_VALUE;
    }

    public void setXLabelsColor(int color) {
        this.xLabelsColor = color;
    }

    public int getXLabelsColor() {
        return xLabelsColor;
    }

    /** scale 为 Y 轴序号，这里只有一条 Y 轴（0） */
    public void setYLabelsColor(int scale, int color) {
        // A scale past the end of the array grows it here, filling the new slots with light grey,
        // whereas achartengine sizes these arrays by the renderer's scales count, so such an index
        // throws there.
        if (scale >= yLabelsColor.length) {
            int[] grown = new int[scale + 1];
            System.arraycopy(yLabelsColor, 0, grown, 0, yLabelsColor.length);
            for (int i = yLabelsColor.length; i < grown.length; i++) {
                grown[i] = Color.LTGRAY;
            }
            yLabelsColor = grown;
        }
        yLabelsColor[scale] = color;
    }

    public int getYLabelsColor(int scale) {
        return yLabelsColor[scale];
    }

    public void setXLabelsAlign(Paint.Align align) {
        this.xLabelsAlign = align;
    }

    public Paint.Align getXLabelsAlign() {
        return xLabelsAlign;
    }

    public void setYLabelsAlign(Paint.Align align) {
        this.yLabelsAlign = align;
    }

    public Paint.Align getYLabelsAlign() {
        return yLabelsAlign;
    }

    /** Y 轴文字与坐标轴之间的水平距离 */
    public void setYLabelsPadding(float padding) {
        this.yLabelsPadding = padding;
    }

    public float getYLabelsPadding() {
        return yLabelsPadding;
    }

    /** Y 轴文字基线相对刻度线向上的距离 */
    public void setYLabelsVerticalPadding(float padding) {
        this.yLabelsVerticalPadding = padding;
    }

    public float getYLabelsVerticalPadding() {
        return yLabelsVerticalPadding;
    }

    public void setShowCustomTextGrid(boolean show) {
        this.showCustomTextGrid = show;
    }

    public boolean isShowCustomTextGrid() {
        return showCustomTextGrid;
    }

    public void setMarginsColor(int color) {
        this.marginsColor = color;
    }

    public int getMarginsColor() {
        return marginsColor;
    }

    /**
     * The pan and zoom limits, and the per-axis flags set below, are only stored here and have no
     * getters; achartengine's touch handling uses them to bound and allow panning and zooming.
     */
    public void setPanLimits(double[] panLimits) {
        this.panLimits = panLimits;
    }

    public void setZoomLimits(double[] zoomLimits) {
        this.zoomLimits = zoomLimits;
    }

    public void setZoomEnabled(boolean x, boolean y) {
        this.zoomXEnabled = x;
        this.zoomYEnabled = y;
    }

    public void setPanEnabled(boolean x, boolean y) {
        this.panXEnabled = x;
        this.panYEnabled = y;
    }
}
