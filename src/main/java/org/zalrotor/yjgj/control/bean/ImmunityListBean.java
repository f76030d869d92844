/*
 * One vaccination entry, tied to a coop by coop_id. setIs_done changes only this object, for
 * example to "1" once the entry is marked done, and sends nothing to the server.
 */
package org.zalrotor.yjgj.control.bean;

/**
 * 免疫计划中的一条。date 是秒数文本；is_done "0" 未免疫 "1" 已免疫。
 */
public class ImmunityListBean {
	private int immunity_id; // 免疫id
	private String immunity_name; // 免疫名称
	private String date; // 免疫日期(秒)
	private String is_done; // 是否已免疫
	private String coop_id; // 鸡舍id

	public int getImmunity_id() {
		return immunity_id;
	}

	public String getImmunity_name() {
		return immunity_name;
	}

	public String getDate() {
		return date;
	}

	public String getIs_done() {
		return is_done;
	}

	public void setIs_done(String is_done) {
		this.is_done = is_done;
	}

	public String getCoop_id() {
		return coop_id;
	}
}
