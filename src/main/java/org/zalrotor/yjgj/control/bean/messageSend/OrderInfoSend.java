/*
 * Carries an order number for an order lookup.
 */
package org.zalrotor.yjgj.control.bean.messageSend;

import org.zalrotor.yjgj.control.BaseMessageSend;

public class OrderInfoSend extends BaseMessageSend {

	private String order_sn;

	/**
	 * Despite its name, this setter stores its argument in order_sn.
	 */
	public void setOrder_info(String order_sn) {
		this.order_sn = order_sn;
	}
}
