/*
 * Carries a page number, coop id and user id for a paged ranking request.
 */
package org.zalrotor.yjgj.control.bean.messageSend;

import org.zalrotor.yjgj.control.BaseMessageSend;

public class RankingSend extends BaseMessageSend {
	private int page;
	private int coop_id;
	private String user_id;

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
