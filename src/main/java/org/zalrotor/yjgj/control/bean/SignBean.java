/*
 * Check-in reply. Its numbers are ints that read 0 when absent, so a missing status looks like a
 * fresh check-in. data lists SoreBean entries.
 */
package org.zalrotor.yjgj.control.bean;

import java.util.List;

/**
 * 签到结果(User/signIn)。status 0 表示刚刚签到成功；data 是积分记录，新的在前。
 */
public class SignBean {
	private int status; // 签到状态
	private int total_credits; // 总积分
	private List<SoreBean> data; // 积分记录

	public int getStatus() {
		return status;
	}

	public int getTotal_credits() {
		return total_credits;
	}

	public List<SoreBean> getData() {
		return data;
	}
}
