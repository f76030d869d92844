/*
 * Carries the mobile number for which a code is requested.
 */
package org.zalrotor.yjgj.control.bean.messageSend;

import org.zalrotor.yjgj.control.BaseMessageSend;

public class GetCodeSend extends BaseMessageSend {
 
	private String mobile;

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
