/*
 * One row of a price list. price_change_ratio is a primitive double, so a missing value reads as 0
 * and looks the same as no change.
 */
package org.zalrotor.yjgj.control.bean;

/**
 * 价格列表中的一行：地区、价格、涨跌幅(%)和品类。
 * category 决定点击后打开哪个走势页(egg、egg_producer、baby_chick、culling_chicken 等)。
 */
public class EggBean {
	private String address; // 地区
	private String price; // 价格，原样显示
	private double price_change_ratio; // 涨跌幅，缺省为 0
	private String category; // 品类

	public String getAddress() {
		return address;
	}

	public String getPrice() {
		return price;
	}

	public double getPrice_change_ratio() {
		return price_change_ratio;
	}

	public String getCategory() {
		return category;
	}
}
