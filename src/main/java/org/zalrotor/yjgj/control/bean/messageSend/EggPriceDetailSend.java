/*
 * Both fields start null and nothing here checks them, so a request with either one unset is still
 * built without error.
 */
package org.zalrotor.yjgj.control.bean.messageSend;

import org.zalrotor.yjgj.control.BaseMessageSend;

/**
 * 价格详情(走势)的请求：地区和品类。
 */
public class EggPriceDetailSend extends BaseMessageSend {
	private String address; // 地区
	private String category; // 品类

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCategory(String category) {
		this.category = category;
	}
}
