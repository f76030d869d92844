/*
 * Bill and order numbers returned when an order is created. Each is null if the reply omits it.
 */
package org.zalrotor.yjgj.control.bean;

/**
 * 下单(Order/create)返回的账单号和订单号。
 */
public class InsuranceBackBean {
	private String bill_sn; // 账单号
	private String order_sn; // 订单号

	public String getBill_sn() {
		return bill_sn;
	}

	public String getOrder_sn() {
		return order_sn;
	}
}
