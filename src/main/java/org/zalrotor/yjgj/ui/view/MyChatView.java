/*
 * Builds a tappable line chart: value i-1 is plotted at x position i, and the X axis shows
 * caller-supplied time labels. The constructor only stores the data and the surrounding views.
 * execute must be called with an Activity context; it builds the renderer, dataset, LineChart and
 * GraphicalView, attaches the click handler, prepares the popup and returns the chart view for the
 * caller to place. A tap near a point shows that point's value in the popup, positioned from the
 * point's screen coordinates plus the heights of the header views.
 */
package org.zalrotor.yjgj.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.achartengine.GraphicalView;
import org.achartengine.chart.LineChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.utils.util.DensityUtils;
import org.zalrotor.yjgj.utils.util.Utils;

public class MyChatView {

	private LayoutInflater inflater;
	private PopupWindow popupWindow;
	private Context mContext;
	/**
	 * Extra vertical pixels added to the popup's Y position along with the heights of top and bar.
	 */
	private int mealHeight = 0;
	private int[] margin = { 0, 0, 0, 0 };
	private XYMultipleSeriesRenderer renderer;
	private GraphicalView chartView;
	private LineChart xychart;
	private TextView price;
	private double[] mileages;
	private String[] times;
	private double minY, maxY;
	/**
	 * Only the length of x is read; it sets how many points are plotted and the X axis range.
	 */
	private double[] x;
	private LinearLayout top;
	private RelativeLayout bar;

	/**
	 * viewParent must be a LinearLayout and actionBar a RelativeLayout, or the casts throw
	 * ClassCastException.
	 */
	public MyChatView(double[] mileages, double[] x, String[] times,
			View viewParent, View actionBar, int mealHeight, double minY,
			double maxY) {
		super();
		this.mileages = mileages;
		this.times = times;
		this.minY = minY;
		this.maxY = maxY;
		this.x = x;
		this.top = (LinearLayout) viewParent;
		this.bar = (RelativeLayout) actionBar;
		this.mealHeight = mealHeight;

	}

	public View execute(Context context) {
		mContext = context;
		// The cast requires an Activity context.
		inflater = ((Activity) mContext).getLayoutInflater();
		// mContext has to be set first because getLinearRenderer reads colors through mContext.
		renderer = getLinearRenderer(context);
		XYMultipleSeriesDataset dataset = getlinearDataSet(x, mileages);
		xychart = new LineChart(dataset, renderer);
		chartView = new GraphicalView(mContext, xychart);
		chartView.setOnClickListener(new ChartViewClick());
		// The popup and its price TextView are created here so they exist before the first tap.
		initPopuptWindow();
		return chartView;
	}

	protected void initPopuptWindow() {
		View popupWindow_view = inflater.inflate(
				R.layout.activity_popupwindow_top, null, false);
		price = (TextView) popupWindow_view.findViewById(R.id.tv_pop_price);
		popupWindow = new PopupWindow(popupWindow_view,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	private void getPopupWindow() {
		if (null != popupWindow) {
			popupWindow.dismiss();
			return;
		} else {
			initPopuptWindow();
		}
	}

	public XYMultipleSeriesRenderer getLinearRenderer(Context context) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();// XYMultipleSeriesRenderer负责渲染整个图表
		// The margins are given in dp and converted to pixels.
		margin[0] = DensityUtils.dip2px(context, 10);
		margin[1] = DensityUtils.dip2px(context, 25);
		margin[2] = DensityUtils.dip2px(context, 15);
		margin[3] = DensityUtils.dip2px(context, 20);
		renderer.setMargins(margin);// 设置图表所占屏幕的边距
		// 以下为线1的属性
		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setLineWidth(DensityUtils.dip2px(context, 1.5f));
		r.setColor(mContext.getResources().getColor(R.color.line_y_txt));
		r.setPointStyle(PointStyle.CIRCLE);// 设置点的形状
		r.setFillPoints(true);// 是否填充点
		renderer.addSeriesRenderer(r);
		// 以下为X轴Y轴的属性
		renderer.setXLabels(0);// 只显示自定义的X轴标签
		renderer.addXTextLabel(0, "");
		for (int i = 1; i < times.length + 1; i++) {
			renderer.addXTextLabel(i, times[i - 1]);
		}
		renderer.setXAxisMin(0);
		// The axis spans 0 to n+1, leaving one empty slot on each side; with 5 points the axis
		// runs 0–6 and the points sit at 1–5.
		renderer.setXAxisMax(x.length + 1);
		renderer.setYLabels(7);
		// The Y axis is padded by about one seventh of the data range. For min 20 and max 27, the
		// padding is 1 and the axis runs 19–28. If the range is below 0.07, the padding is the
		// range itself, and if min equals max, it is 1 on each side.
		double sub = 0, div = 0, newMinY = 0, newMaxY = 0;
		sub = Utils.sub(maxY, minY);
		div = Utils.div(Utils.sub(maxY, minY), 7, 2);
		if (sub < 0.07) {
			if (0 == sub) {
				newMinY = Utils.sub(minY, 1);
				newMaxY = Utils.add(maxY, 1);
			} else {
				newMinY = Utils.sub(minY, sub);
				newMaxY = Utils.add(maxY, sub);
			}
		} else {
			newMinY = Utils.sub(minY, div);
			newMaxY = Utils.add(maxY, div);
		}

		renderer.setYAxisMin(newMinY);
		renderer.setYAxisMax(newMaxY);// 不需要过度的高度
		renderer.setLabelsTextSize(DensityUtils.dip2px(context, 10));// 设置刻度文字大小
		renderer.setAxesColor(mContext.getResources().getColor(
				R.color.txt_gray_99));// 设置坐标轴颜色
		renderer.setXLabelsColor(mContext.getResources().getColor(
				R.color.txt_gray_99));// 设置X轴坐标文字颜色
		renderer.setYLabelsColor(0, mContext.getResources().getColor(
				R.color.txt_gray_99));// 设置Y轴坐标文字颜色
		renderer.setYLabelsAlign(Paint.Align.RIGHT);// 设置Y轴标记的对齐方式
		renderer.setYLabelsVerticalPadding(-5);// 设置Y轴标记的位置
		renderer.setYLabelsPadding(5);

		renderer.setShowGrid(true);// 是否显示网格
		renderer.setShowCustomTextGrid(true);// 是否显示自定义标签的网格线
		renderer.setFitLegend(true);// 图例放置位置
		renderer.setPanEnabled(false, false);// 图表是否可移动
		renderer.setShowLegend(false);//
		renderer.setInScroll(false);
		renderer.setBackgroundColor(Color.TRANSPARENT);// 图表背景颜色
		renderer.setMarginsColor(Color.argb(0x00, 0xff, 0x00, 0x00));// 图表背景色与坐标轴文字之间的空白
		renderer.setApplyBackgroundColor(true);
		renderer.setPointSize(DensityUtils.dip2px(context, 3));// 设置数据点表示的圆点大小
		renderer.setZoomEnabled(false);// 设置图表不可放大缩小
		renderer.setZoomRate(0);// 设置移动缩放比例
		// Clicks must be enabled for getCurrentSeriesAndPoint to report a point; 30 is the tap
		// distance within which a point counts as hit.
		renderer.setClickEnabled(true);
		renderer.setSelectableBuffer(30);// 判断点击位置的误差范围

		return renderer;
	}

	private XYMultipleSeriesDataset getlinearDataSet(double[] x,
			double[] mileages) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		XYSeries series = new XYSeries("value");
		int len = x.length;
		// Points go at integer positions 1..len, so mileages needs at least x.length entries.
		for (int i = 1; i < (len + 1); i++) {
			series.add(i, mileages[i - 1]);
		}
		dataset.addSeries(series);
		return dataset;
	}

	class ChartViewClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Any open popup is closed first, so a tap away from every point only dismisses it.
			if (null != popupWindow && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			GraphicalView gv = (GraphicalView) v;
			SeriesSelection ss = gv.getCurrentSeriesAndPoint(); // 获取点所在的横坐标和纵坐标
			if (null != ss) {
				double[] point = { ss.getXValue(), ss.getValue() };
				// toScreenPoint converts chart values into pixel coordinates within the chart
				// view.
				double[] dest = xychart.toScreenPoint(point); // 传入横坐标和纵坐标，得到该点在屏幕上的绝对坐标
				if (!Double.isNaN(dest[1]) && !Double.isInfinite(dest[1])) {
					// The point index maps back into mileages because the series added
					// mileages[i-1] as its i-th point in order.
					price.setText(DensityUtils.formatDouble(mileages[ss
							.getPointIndex()]));
					// With NO_GRAVITY the popup is placed in window coordinates, so the heights of
					// top, bar and mealHeight are added to the chart-relative Y to move it down to
					// the chart's position.
					popupWindow.showAtLocation(
							v,
							Gravity.NO_GRAVITY,
							(int) Double.parseDouble(dest[0] + ""),
							(int) Double.parseDouble(dest[1] + "") + top.getHeight() + bar.getHeight() + mealHeight);
				}
			}
		}
	}

}
