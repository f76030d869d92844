/*
 * Carries the coop id and immunity id to mark an immunity item for a coop. Both are ints and are
 * sent as 0 if left unset.
 */
package org.zalrotor.yjgj.control.bean.messageSend;

import org.zalrotor.yjgj.control.BaseMessageSend;

public class UserSetImmSend extends BaseMessageSend {
	private int coop_id; //  鸡舍id
	private int immunity_id; // 免疫Id

	public void setImmunity_id(int immunity_id) {
		this.immunity_id = immunity_id;
	}
	public void setCoop_id(int coop_id) {
		this.coop_id = coop_id;
	}

}
