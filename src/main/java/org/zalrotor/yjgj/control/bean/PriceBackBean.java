/*
 * Price detail reply. The current price and signed change stay as text for display, while the
 * ratio and the price range are boxed Doubles that are null when absent. data holds the chart
 * points as PricetableBean entries.
 */
package org.zalrotor.yjgj.control.bean;

import java.util.List;

/**
 * 价格详情(DailyPrice/detail)：当前价、涨跌、单位、区间和历史价格(新的在前)。
 * 涨跌幅和最低/最高价是包装类型，调用方会 doubleValue()，服务器必须返回。
 */
public class PriceBackBean {
	private String price; // 当前价格
	private Double price_change_ratio; // 涨跌幅(%)
	private String changed_price; // 涨跌额，带符号的文本
	private String unit; // 单位
	private Double min_price; // 最低价
	private Double max_price; // 最高价
	private List<PricetableBean> data; // 历史价格

	public String getPrice() {
		return price;
	}

	public Double getPrice_change_ratio() {
		return price_change_ratio;
	}

	public String getChanged_price() {
		return changed_price;
	}

	public String getUnit() {
		return unit;
	}

	public Double getMin_price() {
		return min_price;
	}

	public Double getMax_price() {
		return max_price;
	}

	public List<PricetableBean> getData() {
		return data;
	}
}
