/*
 * Stand-in for the achartengine charting library (org.achartengine.renderer.DefaultRenderer): a small
 * working replacement written from the app's callers, because the library is not served by any Maven
 * registry.
 */
package org.achartengine.renderer;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Chart-wide settings: background, text sizes, axes and labels colours, legend, grid, margins and
 * the series renderers. Zoom, pan and scroll settings are kept but the chart does not zoom or pan.
 */
public class DefaultRenderer {

    private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();
    private float chartTitleTextSize = 15;
    private float labelsTextSize = 10;
    private float legendTextSize = 12;
    private boolean applyBackgroundColor = false;
    private int backgroundColor = Color.BLACK;
    private int axesColor = Color.LTGRAY;
    private int labelsColor = Color.LTGRAY;
    private boolean showLegend = true;
    private boolean fitLegend = false;
    private boolean showGrid = false;
    private boolean zoomButtonsVisible = false;
    private boolean zoomEnabled = true;
    private boolean externalZoomEnabled = false;
    private float zoomRate = 1.5f;
    private boolean inScroll = false;
    private boolean clickEnabled = false;
    private int selectableBuffer = 15;
    /** 上、左、下、右 */
    private int[] margins = new int[]{20, 30, 10, 20};

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public int getSeriesRendererCount() {
        return renderers.size();
    }

    public SimpleSeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index);
    }

    public void setChartTitleTextSize(float size) {
        this.chartTitleTextSize = size;
    }

    public float getChartTitleTextSize() {
        return chartTitleTextSize;
    }

    public void setLabelsTextSize(float size) {
        this.labelsTextSize = size;
    }

    public float getLabelsTextSize() {
        return labelsTextSize;
    }

    public void setLegendTextSize(float size) {
        this.legendTextSize = size;
    }

    public float getLegendTextSize() {
        return legendTextSize;
    }

    public void setApplyBackgroundColor(boolean apply) {
        this.applyBackgroundColor = apply;
    }

    public boolean isApplyBackgroundColor() {
        return applyBackgroundColor;
    }

    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setAxesColor(int color) {
        this.axesColor = color;
    }

    public int getAxesColor() {
        return axesColor;
    }

    public void setLabelsColor(int color) {
        this.labelsColor = color;
    }

    public int getLabelsColor() {
        return labelsColor;
    }

    public void setShowLegend(boolean show) {
        this.showLegend = show;
    }

    public boolean isShowLegend() {
        return showLegend;
    }

    /**
     * The fit-legend flag is only stored here and has no getter, so nothing reads it back;
     * achartengine uses it to size the legend to fit its items.
     */
    public void setFitLegend(boolean fit) {
        this.fitLegend = fit;
    }

    public void setShowGrid(boolean show) {
        this.showGrid = show;
    }

    public boolean isShowGrid() {
        return showGrid;
    }

    public void setZoomButtonsVisible(boolean visible) {
        this.zoomButtonsVisible = visible;
    }

    public void setZoomEnabled(boolean enabled) {
        this.zoomEnabled = enabled;
    }

    public void setExternalZoomEnabled(boolean enabled) {
        this.externalZoomEnabled = enabled;
    }

    public void setZoomRate(float rate) {
        this.zoomRate = rate;
    }

    public void setInScroll(boolean inScroll) {
        this.inScroll = inScroll;
    }

    public void setClickEnabled(boolean enabled) {
        this.clickEnabled = enabled;
    }

    public boolean isClickEnabled() {
        return clickEnabled;
    }

    public void setSelectableBuffer(int buffer) {
        this.selectableBuffer = buffer;
    }

    public int getSelectableBuffer() {
        return selectableBuffer;
    }

    /** margins: 上、左、下、右，单位像素 */
    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    public int[] getMargins() {
        return margins;
    }
}
