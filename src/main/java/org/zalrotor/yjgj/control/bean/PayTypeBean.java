/*
 * Immutable pair of a payment label and a drawable id, built in code (CashierActivity does this)
 * to fill a payment list.
 */
package org.zalrotor.yjgj.control.bean;

/**
 * 支付方式(本地数据，不来自服务器)：显示的名称和图标资源id。
 */
public class PayTypeBean {
	private String type; // 支付方式名称
	private int drawable; // 图标资源id

	public PayTypeBean(String type, int drawable) {
		this.type = type;
		this.drawable = drawable;
	}

	public String getType() {
		return type;
	}

	public int getDrawable() {
		return drawable;
	}
}
