/*
 * Coupon-list request. page is a primitive int that holds 0 until setPage runs, while type is a
 * boxed Integer that stays null until setType runs.
 */
package org.zalrotor.yjgj.control.bean.messageSend;

import org.zalrotor.yjgj.control.BaseMessageSend;

/**
 * 优惠券列表的请求。type 只在选券时设置，未设置时为 null，不发送。
 */
public class CouponsSend extends BaseMessageSend {
	private int page; // 页码
	private Integer type; // 商品类型

	public void setPage(int page) {
		this.page = page;
	}

	public void setType(int type) {
		this.type = type;
	}
}
