/*
 * One chart point. price is a boxed Double, so it is null when the key is missing.
 */
package org.zalrotor.yjgj.control.bean;

/**
 * 走势图上的一个点：日期和当天价格。
 */
public class PricetableBean {
	private String posted_date; // 日期，交给 TimeCalculate.getFormatString 格式化
	private Double price; // 价格

	public String getPosted_date() {
		return posted_date;
	}

	public Double getPrice() {
		return price;
	}
}
