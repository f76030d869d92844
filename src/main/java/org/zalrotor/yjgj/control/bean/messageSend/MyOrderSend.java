/*
 * Carries a page number and user id for a paged request of the user's orders.
 */
package org.zalrotor.yjgj.control.bean.messageSend;

import org.zalrotor.yjgj.control.BaseMessageSend;

public class MyOrderSend extends BaseMessageSend {
	private int page;
	
	private String user_id;

	public void setPage(int page) {
		this.page = page;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public MyOrderSend(int page, String user_id) {
		this.page = page;
		this.user_id = user_id;
	}
	
}
