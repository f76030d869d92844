/*
 * Carries the fields sent to create or edit a coop. A caller fills it through setters, and it has
 * no getters.
 */
package org.zalrotor.yjgj.control.bean.messageSend;

import org.zalrotor.yjgj.control.BaseMessageSend;

public class BuildHouseSend extends BaseMessageSend {
	private String user_id;

	private String hens_breed;

	/**
	 * As an int, this field is sent as 0 if setCoop_id is never called.
	 */
	private int coop_id; // 鸡舍ID

	private String coop_name;// 鸡舍名称

	private int init_count;// 初始数量
	private String init_time;// 初始时间
	private String init_days;// 初始日龄
	private String feed_breed;// 饲料品牌
	private String feed_price;// 饲料价格

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setCoop_id(int coop_id) {
		this.coop_id = coop_id;
	}

	public void setFeed_breed(String feed_breed) {
		this.feed_breed = feed_breed;
	}

	public void setCoop_name(String coop_name) {
		this.coop_name = coop_name;
	}

	public void setHens_breed(String hens_breed) {
		this.hens_breed = hens_breed;
	}

	public void setInit_count(int init_count) {
		this.init_count = init_count;
	}
	
	public void setInit_time(String init_time) {
		this.init_time = init_time;
	}

	public void setInit_days(String init_days) {
		this.init_days = init_days;
	}

	/**
	 * This setter writes the same feed_breed field as setFeed_breed, so whichever of the two runs
	 * last decides the value.
	 */
	public void setFeed_bread(String feed_bread) {
		this.feed_breed = feed_bread;
	}

	public void setFeed_price(String feed_price) {
		this.feed_price = feed_price;
	}

}
