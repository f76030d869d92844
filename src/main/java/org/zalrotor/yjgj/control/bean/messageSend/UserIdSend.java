/*
 * Carries only a user id, taken from Config when the object is constructed and replaceable through
 * setUser_id.
 */
package org.zalrotor.yjgj.control.bean.messageSend;

import org.zalrotor.yjgj.control.BaseMessageSend;
import org.zalrotor.yjgj.ui.common.Config;

public class UserIdSend extends BaseMessageSend {

	private String user_id = Config.getUserId();

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}


}
