/*
 * Draws a time-series line chart into a given LinearLayout, and all of the work happens inside the
 * constructor. The constructor stores the layout and context, then calls initData. initData builds
 * one TimeSeries per title from the parallel date and value lists, and one series renderer per
 * title. It then sets the axes from the parsed start and end times and the bottom/top Y bounds,
 * creates the chart view with "MM-dd" date labels and appends it to the layout. titles, datas and
 * values must line up index by index.
 */
package org.zalrotor.yjgj.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Date;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.utils.log.MyLog;
import org.zalrotor.yjgj.utils.util.TimeCalculate;

public class DrawLineUtil {

    /**
     * Receives the chart view; each new instance adds one more child to this layout.
     */
    private LinearLayout charLayout;
    private Context mContext;


    /**
     * top and bottom are unboxed to double when passed on to setChartSettings, so a null for
     * either throws NullPointerException.
     */
    public DrawLineUtil(LinearLayout charLayout, Context mContext, String startTime, String endTime, Double top, Double bottom, String[] titles, List<Date[]> datas, List<double[]> values) {
        this.charLayout = charLayout;
        this.mContext = mContext;
        MyLog.d("----------------shju");
        initData(startTime, endTime, top, bottom, titles, datas, values);
    }


    private static final int[] colors = new int[]{R.color.line_y_txt, Color.BLUE, Color.RED, Color.GRAY, Color.YELLOW, Color.CYAN, Color.BLACK};
    /**
     * buildRenderer uses only styles[0], the circle style.
     */
    private static final PointStyle[] styles = new PointStyle[]{PointStyle.CIRCLE, PointStyle.SQUARE, PointStyle.DIAMOND, PointStyle.TRIANGLE};

    /**
     * 初始化图表数据
     */
    private void initData(String startTime, String endTime, Double top, Double bottom, String[] titles, List<Date[]> datas, List<double[]> values) {
        // The renderer count comes from titles.length, so it matches the number of series that
        // buildDataset adds.
        int length = titles.length;
        //调用方法返回曲线（k个点之间k-1条线）
        XYMultipleSeriesDataset dataset = buildDataset(titles, datas, values);     //构建数据（相当于数据库的表）
        //调用方法返回渲染器--离散点的渲染器
        XYMultipleSeriesRenderer renderer = buildRenderer(length, true);

        // The parsed start and end become the X axis range and also the pan and zoom limits.
        long start = TimeCalculate.getLongTime3(startTime);
        long end = TimeCalculate.getLongTime3(endTime);
        setChartSettings(renderer, "", "", "", start,
                end, bottom, top);
        // The time chart treats each point's X as a date and formats the axis labels with the
        // given pattern as month-day.
        View view = ChartFactory.getTimeChartView(mContext, dataset, renderer, "MM-dd");
        charLayout.addView(view);
    }


    /**
     * 将数据放入一个图表
     * 该方法返回的记录k个点之间k-1条线,当k=1时只画出一个点
     */
    protected XYMultipleSeriesDataset buildDataset(String[] titles, List<Date[]> xValues, List<double[]> yValues) {
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        // The loop runs over titles, so xValues and yValues need at least titles.length entries or
        // List.get throws.
        final int length = titles.length;
        for (int i = 0; i < length; i++) {
            TimeSeries series = new TimeSeries(titles[i]);
            Log.d("TAG", "-------------testLine---okx--" + String.valueOf(xValues.get(i))
                    + "y" + String.valueOf(yValues.get(i)));
            Date[] xV = xValues.get(i);
            double[] yV = yValues.get(i);
            // The inner loop is bounded by the date array, so each value array must be at least as
            // long as its date array.
            for (int k = 0; k < xV.length; k++) {
                Log.d("TAG", "-------------testLine---okx" + xV[k] + "y" + yV[k]);
                series.add(xV[k], yV[k]);
            }
            dataset.addSeries(series);
        }
        return dataset;
    }


    /**
     * 获取渲染器,对点的描述
     */
    protected XYMultipleSeriesRenderer buildRenderer(int dataSetNum, boolean fill) {
        // Text sizes come from dimension resources, which getDimension returns in pixels.
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        //设置图表中曲线本身的样式，包括颜色、点的样式等
        XYSeriesRenderer r;
        renderer.setChartTitleTextSize(mContext.getResources().getDimension(R.dimen.common_super_large_font));
        renderer.setAxisTitleTextSize(mContext.getResources().getDimension(R.dimen.common_large_font));
        renderer.setLabelsTextSize(mContext.getResources().getDimension(R.dimen.common_small_font));
        renderer.setLegendTextSize(mContext.getResources().getDimension(R.dimen.common_small_font));
        renderer.setPointSize(5f);
        //设置边界大小
        renderer.setMargins(new int[]{20, 30, 15, 0});
        //设置系列格式

        for (int i = 0; i < dataSetNum; i++) {
            r = new XYSeriesRenderer();
            r.setColor(mContext.getResources().getColor(R.color.line_y_txt));
            r.setPointStyle(styles[0]);
            // initData passes true, so the points are drawn filled.
            r.setFillPoints(fill);
            renderer.addSeriesRenderer(r);
        }
        return renderer;
    }


    /**
     * 属性设置
     */
    protected void setChartSettings(XYMultipleSeriesRenderer renderer, String title, String xTitle, String yTitle, double xMin,
                                    double xMax, double yMin, double yMax) {
        //设置背景显示
        renderer.setApplyBackgroundColor(true);
        //设置背景颜色
        renderer.setBackgroundColor(Color.WHITE);
        //设置四个边距颜色的值
        renderer.setMarginsColor(Color.WHITE);
        //设置标签颜色
        renderer.setLabelsColor(mContext.getResources().getColor(R.color.line_y_txt));
        renderer.setXLabelsColor(mContext.getResources().getColor(R.color.txt_gray_99));
        // Index 0 selects the chart's first Y scale, the one all series here are drawn on.
        renderer.setYLabelsColor(0, mContext.getResources().getColor(R.color.txt_gray_99));
        //设置坐标轴线颜色
        renderer.setAxesColor(mContext.getResources().getColor(R.color.txt_gray_99));
        //设置X轴的名称
        renderer.setXTitle(xTitle);
        //设置y轴名称
        renderer.setYTitle(yTitle);
        renderer.setShowGrid(true);
        // 设置X轴刻度值文字显示位置
        renderer.setXLabelsAlign(Paint.Align.CENTER);
        // 设置Y轴刻度值文字显示位置
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        //设置缩放是否可用
        renderer.setZoomButtonsVisible(false);  // 不显示控制按钮
        //缩放设置：仅X轴可缩放
        renderer.setZoomEnabled(false);
        renderer.setExternalZoomEnabled(false);
        renderer.setZoomEnabled(true, false);
        // 设置X轴刻度数
        renderer.setXLabels(7);
        // 设置Y轴刻度数
        renderer.setYLabels(5);
        //拖动时（pan）和缩放时（zoom）被设置成最小和最大的显示限制
        renderer.setPanLimits(new double[]{xMin, xMax, yMin, yMax});
        renderer.setZoomLimits(new double[]{xMin, xMax, yMin, yMax});
        //初始化X轴和Y轴的最小（大）数值，XY轴
        renderer.setXAxisMin(xMin);
        renderer.setXAxisMax(xMax);
        renderer.setYAxisMin(yMin);
        renderer.setYAxisMax(yMax);
    }

}
