/*
 * Stand-in for the achartengine charting library (org.achartengine.chart.XYChart): a small working
 * replacement written from the app's callers, because the library is not served by any Maven registry.
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * An x/y chart: background, grid, axes, labels, axis titles and legend as the renderer says; the
 * series themselves are drawn by the subclass.
 */
public abstract class XYChart extends AbstractChart {

    /**
     * The library draws grid lines in the color set on the renderer, but this stub always uses
     * this fixed color and ignores any grid color the renderer holds.
     */
    private static final int GRID_COLOR = 0x4bc8c8c8;

    protected final XYMultipleSeriesDataset mDataset;
    protected final XYMultipleSeriesRenderer mRenderer;

    /** 最近一次布局/绘制时的绘图区与坐标范围 */
    private int areaLeft, areaTop, areaWidth, areaHeight;
    private boolean hasArea = false;
    private final RectF plot = new RectF();
    private double minX, maxX, minY, maxY;

    public XYChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        this.mDataset = dataset;
        this.mRenderer = renderer;
    }

    @Override
    public synchronized void setArea(int x, int y, int width, int height) {
        areaLeft = x;
        areaTop = y;
        areaWidth = width;
        areaHeight = height;
        hasArea = true;
        calcGeometry();
    }

    /** 根据边距、图例和坐标范围计算绘图区 */
    private void calcGeometry() {
        int[] margins = mRenderer.getMargins();
        float legend = mRenderer.isShowLegend() ? mRenderer.getLegendTextSize() * 2 : 0;
        plot.set(areaLeft + margins[1], areaTop + margins[0],
                areaLeft + areaWidth - margins[3], areaTop + areaHeight - margins[2] - legend);

        double dataMinX = Double.MAX_VALUE, dataMaxX = -Double.MAX_VALUE;
        double dataMinY = Double.MAX_VALUE, dataMaxY = -Double.MAX_VALUE;
        for (int s = 0; s < mDataset.getSeriesCount(); s++) {
            XYSeries series = mDataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                dataMinX = Math.min(dataMinX, series.getX(i));
                dataMaxX = Math.max(dataMaxX, series.getX(i));
                dataMinY = Math.min(dataMinY, series.getY(i));
                dataMaxY = Math.max(dataMaxY, series.getY(i));
            }
        }
        minX = mRenderer.isMinXSet() ? mRenderer.getXAxisMin() : dataMinX;
        maxX = mRenderer.isMaxXSet() ? mRenderer.getXAxisMax() : dataMaxX;
        minY = mRenderer.isMinYSet() ? mRenderer.getYAxisMin() : dataMinY;
        maxY = mRenderer.isMaxYSet() ? mRenderer.getYAxisMax() : dataMaxY;
        // 没有数据也没有设置范围时，给一个默认范围
        if (minX == Double.MAX_VALUE || maxX == -Double.MAX_VALUE) {
            minX = 0;
            maxX = 1;
        }
        if (minY == Double.MAX_VALUE || maxY == -Double.MAX_VALUE) {
            minY = 0;
            maxY = 1;
        }
        if (minX == maxX) {
            minX -= 1;
            maxX += 1;
        }
        if (minY == maxY) {
            minY -= 1;
            maxY += 1;
        }
    }

    protected float toScreenX(double x) {
        return (float) (plot.left + (x - minX) * plot.width() / (maxX - minX));
    }

    protected float toScreenY(double y) {
        return (float) (plot.bottom - (y - minY) * plot.height() / (maxY - minY));
    }

    /**
     * The screen position {x, y} of a data point {x, y}, for the area the chart was last laid out or
     * drawn in; NaN before the chart has any area.
     */
    public synchronized double[] toScreenPoint(double[] realPoint) {
        if (!hasArea) {
            return new double[]{Double.NaN, Double.NaN};
        }
        calcGeometry();
        return new double[]{toScreenX(realPoint[0]), toScreenY(realPoint[1])};
    }

    @Override
    public synchronized SeriesSelection getSeriesAndPointForScreenCoordinate(float screenX, float screenY) {
        if (!hasArea) {
            return null;
        }
        calcGeometry();
        int buffer = mRenderer.getSelectableBuffer();
        SeriesSelection best = null;
        double bestDistance = Double.MAX_VALUE;
        for (int s = 0; s < mDataset.getSeriesCount(); s++) {
            XYSeries series = mDataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                float px = toScreenX(series.getX(i));
                float py = toScreenY(series.getY(i));
                if (Math.abs(px - screenX) <= buffer && Math.abs(py - screenY) <= buffer) {
                    double distance = Math.hypot(px - screenX, py - screenY);
                    if (distance < bestDistance) {
                        bestDistance = distance;
                        best = new SeriesSelection(s, i, series.getX(i), series.getY(i));
                    }
                }
            }
        }
        return best;
    }

    @Override
    public synchronized void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        setArea(x, y, width, height);
        paint.setAntiAlias(true);

        // 背景与边距
        if (mRenderer.isApplyBackgroundColor()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(mRenderer.getBackgroundColor());
            canvas.drawRect(x, y, x + width, y + height, paint);
            if (mRenderer.getMarginsColor() != 0) {
                paint.setColor(mRenderer.getMarginsColor());
                canvas.drawRect(x, y, x + width, plot.top, paint);
                canvas.drawRect(x, plot.bottom, x + width, y + height, paint);
                canvas.drawRect(x, plot.top, plot.left, plot.bottom, paint);
                canvas.drawRect(plot.right, plot.top, x + width, plot.bottom, paint);
            }
        }

        float labelsSize = mRenderer.getLabelsTextSize();
        paint.setTextSize(labelsSize);
        paint.setStrokeWidth(1);

        // Y 轴刻度、文字与横向网格线
        paint.setTextAlign(mRenderer.getYLabelsAlign());
        for (double value : niceLabels(minY, maxY, mRenderer.getYLabels())) {
            float yPos = toScreenY(value);
            if (mRenderer.isShowGrid()) {
                paint.setColor(GRID_COLOR);
                canvas.drawLine(plot.left, yPos, plot.right, yPos, paint);
            }
            // This stub has a single y scale and always takes the label color of scale 0, whereas
            // the library supports several y scales, each with its own labels and color.
            paint.setColor(mRenderer.getYLabelsColor(0));
            canvas.drawText(formatYLabel(value, minY, maxY, mRenderer.getYLabels()),
                    plot.left - mRenderer.getYLabelsPadding(),
                    yPos - mRenderer.getYLabelsVerticalPadding(), paint);
        }

        // X 轴数值刻度
        paint.setTextAlign(mRenderer.getXLabelsAlign());
        float xLabelY = plot.bottom + labelsSize * 4 / 3;
        for (double value : xLabelValues(minX, maxX, mRenderer.getXLabels())) {
            float xPos = toScreenX(value);
            if (mRenderer.isShowGrid()) {
                paint.setColor(GRID_COLOR);
                canvas.drawLine(xPos, plot.top, xPos, plot.bottom, paint);
            }
            paint.setColor(mRenderer.getXLabelsColor());
            canvas.drawText(formatXLabel(value), xPos, xLabelY, paint);
        }

        // X 轴自定义文字标签
        for (Map.Entry<Double, String> label : mRenderer.getXTextLabels().entrySet()) {
            double value = label.getKey();
            if (value < Math.min(minX, maxX) || value > Math.max(minX, maxX)) {
                continue;
            }
            float xPos = toScreenX(value);
            if (mRenderer.isShowCustomTextGrid()) {
                paint.setColor(GRID_COLOR);
                canvas.drawLine(xPos, plot.top, xPos, plot.bottom, paint);
            }
            paint.setColor(mRenderer.getXLabelsColor());
            canvas.drawText(label.getValue(), xPos, xLabelY, paint);
        }

        // 坐标轴
        paint.setColor(mRenderer.getAxesColor());
        canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, paint);
        canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, paint);

        // 坐标轴标题
        float titleSize = mRenderer.getAxisTitleTextSize();
        paint.setTextSize(titleSize);
        paint.setColor(mRenderer.getLabelsColor());
        paint.setTextAlign(Paint.Align.CENTER);
        if (!isEmpty(mRenderer.getXTitle())) {
            canvas.drawText(mRenderer.getXTitle(), plot.centerX(), xLabelY + titleSize, paint);
        }
        if (!isEmpty(mRenderer.getYTitle())) {
            canvas.save();
            canvas.rotate(-90, x + titleSize, plot.centerY());
            canvas.drawText(mRenderer.getYTitle(), x + titleSize, plot.centerY(), paint);
            canvas.restore();
        }

        // 数据线
        canvas.save();
        canvas.clipRect(plot.left - mRenderer.getPointSize() * 2, plot.top - mRenderer.getPointSize() * 2,
                plot.right + mRenderer.getPointSize() * 2, plot.bottom + mRenderer.getPointSize() * 2);
        for (int s = 0; s < mDataset.getSeriesCount(); s++) {
            XYSeries series = mDataset.getSeriesAt(s);
            if (mRenderer.getSeriesRendererCount() == 0) {
                break;
            }
            // The library pairs each series with the renderer of the same index. This stub reuses
            // renderers in turn when there are fewer renderers than series (with 3 series and 2
            // renderers, series 2 takes renderer 0), and it skips drawing the series entirely when
            // there are no renderers.
            SimpleSeriesRenderer r = mRenderer.getSeriesRendererAt(s % mRenderer.getSeriesRendererCount());
            List<Float> points = new ArrayList<Float>();
            for (int i = 0; i < series.getItemCount(); i++) {
                points.add(toScreenX(series.getX(i)));
                points.add(toScreenY(series.getY(i)));
            }
            drawSeries(canvas, paint, points, r);
        }
        canvas.restore();

        // 图例
        if (mRenderer.isShowLegend()) {
            float legendSize = mRenderer.getLegendTextSize();
            paint.setTextSize(legendSize);
            paint.setTextAlign(Paint.Align.LEFT);
            float legendY = y + height - legendSize / 2;
            float legendX = plot.left;
            for (int s = 0; s < mDataset.getSeriesCount() && mRenderer.getSeriesRendererCount() > 0; s++) {
                SimpleSeriesRenderer r = mRenderer.getSeriesRendererAt(s % mRenderer.getSeriesRendererCount());
                String title = mDataset.getSeriesAt(s).getTitle();
                paint.setColor(r.getColor());
                paint.setStrokeWidth(2);
                canvas.drawLine(legendX, legendY - legendSize / 3, legendX + legendSize, legendY - legendSize / 3, paint);
                canvas.drawText(title == null ? "" : title, legendX + legendSize * 3 / 2, legendY, paint);
                legendX += legendSize * 3 + paint.measureText(title == null ? "" : title);
            }
        }
    }

    /**
     * Draws one series from its screen points (x0, y0, x1, y1, ...).
     */
    protected abstract void drawSeries(Canvas canvas, Paint paint, List<Float> points, SimpleSeriesRenderer renderer);

    /** 画一个数据点的标记 */
    protected void drawPoint(Canvas canvas, Paint paint, float px, float py, XYSeriesRenderer renderer) {
        float size = mRenderer.getPointSize();
        paint.setStyle(renderer.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
        switch (renderer.getPointStyle()) {
            case CIRCLE:
                canvas.drawCircle(px, py, size, paint);
                break;
            case SQUARE:
                canvas.drawRect(px - size, py - size, px + size, py + size, paint);
                break;
            case DIAMOND:
            case TRIANGLE:
                android.graphics.Path path = new android.graphics.Path();
                if (renderer.getPointStyle() == PointStyle.DIAMOND) {
                    path.moveTo(px, py - size);
                    path.lineTo(px + size, py);
                    path.lineTo(px, py + size);
                    path.lineTo(px - size, py);
                } else {
                    path.moveTo(px, py - size);
                    path.lineTo(px + size, py + size);
                    path.lineTo(px - size, py + size);
                }
                path.close();
                canvas.drawPath(path, paint);
                break;
            default:
                break;
        }
    }

    /** X 轴数值刻度的位置 */
    protected List<Double> xLabelValues(double min, double max, int count) {
        return niceLabels(min, max, count);
    }

    /** X 轴数值刻度的文字 */
    protected String formatXLabel(double value) {
        return formatNumber(value, 0);
    }

    private String formatYLabel(double value, double min, double max, int count) {
        double step = niceStep(min, max, count);
        int decimals = step >= 1 ? 0 : (int) Math.ceil(-Math.log10(step));
        return formatNumber(value, decimals);
    }

    private static String formatNumber(double value, int decimals) {
        if (value == Math.rint(value) && decimals == 0) {
            return String.valueOf((long) value);
        }
        return new BigDecimal(value).setScale(Math.max(decimals, 0), BigDecimal.ROUND_HALF_UP)
                .stripTrailingZeros().toPlainString();
    }

    /** 以 1、2、5 乘 10 的幂为步长的整齐刻度，不超出 [min, max] */
    protected static List<Double> niceLabels(double min, double max, int count) {
        List<Double> labels = new ArrayList<Double>();
        if (count <= 0) {
            return labels;
        }
        double low = Math.min(min, max);
        double high = Math.max(min, max);
        double step = niceStep(low, high, count);
        double start = Math.ceil(low / step - 1e-9) * step;
        for (double v = start; v <= high + step * 1e-9; v += step) {
            // 消除浮点累加误差
            labels.add(Math.rint(v / step) * step);
        }
        return labels;
    }

    private static double niceStep(double min, double max, int count) {
        double raw = Math.abs(max - min) / Math.max(count, 1);
        if (raw <= 0) {
            return 1;
        }
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double normalized = raw / magnitude;
        // 取最接近的 1、2、5、10，刻度个数接近要求的个数
        double nice;
        if (normalized < 1.5) {
            nice = 1;
        } else if (normalized < 3) {
            nice = 2;
        } else if (normalized < 7) {
            nice = 5;
        } else {
            nice = 10;
        }
        return nice * magnitude;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
