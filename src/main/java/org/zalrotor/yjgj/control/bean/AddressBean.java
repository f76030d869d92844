/*
 * All fields, ids and flags included, are Strings filled from the server reply, so callers compare
 * text such as "1" rather than numbers. is_default is the only field with a setter. Every other
 * field stays as parsed, and an absent key leaves its field null.
 */
package org.zalrotor.yjgj.control.bean;

import java.io.Serializable;

/**
 * 收货地址，也带养鸡管家信息。通过 Intent / Bundle 在页面间传递，所以可序列化。
 * id 是数字字符串；is_default "1" 为默认地址。
 */
public class AddressBean implements Serializable {
	private String id;
	private String name;
	private String mobile;
	private String province;
	private String province_id;
	private String city;
	private String city_id;
	private String address;
	private String is_default; // 1 默认 2 非默认
	private String keeper_name; // 管家姓名
	private String keeper_unit; // 管家单位
	private String keeper_tel; // 管家电话
	private String code; // 管家编码

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getProvince() {
		return province;
	}

	public String getProvince_id() {
		return province_id;
	}

	public String getCity() {
		return city;
	}

	public String getCity_id() {
		return city_id;
	}

	public String getAddress() {
		return address;
	}

	public String getIs_default() {
		return is_default;
	}

	/**
	 * Changes only this object. Use the same "1" and "2" values given on the field, because
	 * nothing here checks the text.
	 */
	public void setIs_default(String is_default) {
		this.is_default = is_default;
	}

	public String getKeeper_name() {
		return keeper_name;
	}

	public String getKeeper_unit() {
		return keeper_unit;
	}

	public String getKeeper_tel() {
		return keeper_tel;
	}

	public String getCode() {
		return code;
	}
}
