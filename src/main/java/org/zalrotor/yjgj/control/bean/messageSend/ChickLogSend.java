/*
 * Carries the user id, coop id and page number for a request of a coop's log records, all set
 * through setters.
 */
package org.zalrotor.yjgj.control.bean.messageSend;

import org.zalrotor.yjgj.control.BaseMessageSend;

public class ChickLogSend extends BaseMessageSend {
	private String user_id;
	private int page;
	private int coop_id;

	public void setPage(int page) {
		this.page = page;
	}

	public void setCoop_id(int coop_id) {
		this.coop_id = coop_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

}
