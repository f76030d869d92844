/*
 * One credit-log entry. credit stays as the text received, and created_at is a boxed Long that is
 * null when absent.
 */
package org.zalrotor.yjgj.control.bean;

/**
 * 一条积分记录：做了什么、时间(秒)和得到的积分。
 */
public class SoreBean {
	private String action; // 获得积分的行为
	private Long created_at; // 时间(秒)
	private String credit; // 积分

	public String getAction() {
		return action;
	}

	public Long getCreated_at() {
		return created_at;
	}

	public String getCredit() {
		return credit;
	}
}
