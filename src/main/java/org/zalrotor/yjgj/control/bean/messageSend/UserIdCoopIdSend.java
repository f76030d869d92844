/*
 * Carries a user id and a coop id. The user id is read from Config each time an instance is
 * created.
 */
package org.zalrotor.yjgj.control.bean.messageSend;

import org.zalrotor.yjgj.control.BaseMessageSend;
import org.zalrotor.yjgj.ui.common.Config;

public class UserIdCoopIdSend extends BaseMessageSend {

	/**
	 * The value is read when the object is constructed, so a later change in Config does not reach
	 * an existing instance unless setUser_id is called.
	 */
	private String user_id = Config.getUserId();
	private int coop_id;

	public UserIdCoopIdSend(int coop_id) {
		this.coop_id = coop_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
