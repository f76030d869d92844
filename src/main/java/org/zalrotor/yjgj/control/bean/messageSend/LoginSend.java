/*
 * Carries the login request: mobile, code, invite code and signature set by the caller, plus a
 * timestamp and an app version filled in when the object is built. Unlike the other send classes,
 * it does not extend BaseMessageSend.
 */
package org.zalrotor.yjgj.control.bean.messageSend;

import org.zalrotor.yjgj.ui.common.MyApplication;
import org.zalrotor.yjgj.utils.util.PackageUtils;

public class LoginSend {
	private String mobile;
	private String code;
	private String invit_code; // 邀请码
	String signature; // 签名
	String version; // 版本号
	public String timestamp; // 时间戳
	
	{
		// Runs on every construction, before any setter. It takes whole seconds with integer
		// division, so 5999 ms becomes "5".
		timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		version = PackageUtils.getAppVersion(MyApplication.getInstance());
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setInvit_code(String invit_code) {
		this.invit_code = invit_code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

}
