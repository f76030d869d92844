/*
 * Holds the order number and order info string received for a payment, both readable only through
 * getters.
 */
package org.zalrotor.yjgj.control.bean.messageReceive;

public class PaySign {

	private String order_sn;
	private String orderInfo;


	public String getOrderInfo() {
		return orderInfo;
	}

	public String getOrder_sn() {
		return order_sn;
	}
}
