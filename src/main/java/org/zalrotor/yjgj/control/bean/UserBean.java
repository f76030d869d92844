/*
 * Login reply holding the session id and token, the payment callback URL, and a flat copy of the
 * default address and keeper fields. Nothing is nested here, so the addr_* fields do not reuse
 * AddressBean. There are no setters: every value comes from parsing, and any absent key leaves its
 * field null.
 */
package org.zalrotor.yjgj.control.bean;

/**
 * 登录返回的用户信息，带默认地址(addr_*)和养鸡管家(keeper_*)信息。
 * 注意 notifyURL 的 JSON 名是大小写混写的。
 */
public class UserBean {
	private String id;
	private String token;
	private String notifyURL; // 支付回调地址
	private String addr_id;
	private String addr_name;
	private String addr_mobile;
	private String addr_province;
	private String addr_city;
	private String addr_address;
	private String keeper_unit;
	private String keeper_name;
	private String keeper_tel;
	private String keeper_code;

	public String getId() {
		return id;
	}

	public String getToken() {
		return token;
	}

	public String getNotifyURL() {
		return notifyURL;
	}

	public String getAddr_id() {
		return addr_id;
	}

	public String getAddr_name() {
		return addr_name;
	}

	public String getAddr_mobile() {
		return addr_mobile;
	}

	public String getAddr_province() {
		return addr_province;
	}

	public String getAddr_city() {
		return addr_city;
	}

	public String getAddr_address() {
		return addr_address;
	}

	public String getKeeper_unit() {
		return keeper_unit;
	}

	public String getKeeper_name() {
		return keeper_name;
	}

	public String getKeeper_tel() {
		return keeper_tel;
	}

	public String getKeeper_code() {
		return keeper_code;
	}
}
