/*
 * Carries a page number and province for a paged request of daily prices.
 */
package org.zalrotor.yjgj.control.bean.messageSend;

import org.zalrotor.yjgj.control.BaseMessageSend;

public class DailyPriceListSend extends BaseMessageSend {
	private int page;
	private String province;

	/**
	 * Lets a caller reuse one instance for the next page after building it.
	 */
	public void setPage(int page) {
		this.page = page;
	}

	public DailyPriceListSend(int page, String province) {
		this.page = page;
		this.province = province;
	}
}
