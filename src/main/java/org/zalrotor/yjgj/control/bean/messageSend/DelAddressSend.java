/*
 * Carries the id of the address to delete.
 */
package org.zalrotor.yjgj.control.bean.messageSend;

import org.zalrotor.yjgj.control.BaseMessageSend;

public class DelAddressSend extends BaseMessageSend {

	private String id;

	public void setId(String id) {
		this.id = id;
	}
}
