/*
 * Carries the user id and the address id to mark as the default.
 */
package org.zalrotor.yjgj.control.bean.messageSend;

import org.zalrotor.yjgj.control.BaseMessageSend;

public class SetDefalultSend extends BaseMessageSend {

	private String user_id;
	private int address_id;

	public void setAddress_id(int address_id) {
		this.address_id = address_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
