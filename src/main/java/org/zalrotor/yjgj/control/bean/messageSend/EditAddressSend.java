/*
 * Request that creates or edits an address. Each field is null until its setter runs. province_id
 * and city_id carry ids as text, not place names, and nothing here checks that the mobile number
 * or the ids are well formed.
 */
package org.zalrotor.yjgj.control.bean.messageSend;

import org.zalrotor.yjgj.control.BaseMessageSend;

/**
 * 新建(id 为 "")或修改地址的请求。
 */
public class EditAddressSend extends BaseMessageSend {
	private String id; // 地址id
	private String name; // 收货人
	private String mobile; // 手机号
	private String province_id; // 省id
	private String city_id; // 市id
	private String address; // 详细地址

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
