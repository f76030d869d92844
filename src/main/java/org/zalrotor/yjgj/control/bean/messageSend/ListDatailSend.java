/*
 * Carries one day's log entry for a coop, with counts, weights, prices and environment readings,
 * all set through setters.
 */
package org.zalrotor.yjgj.control.bean.messageSend;

import org.zalrotor.yjgj.control.BaseMessageSend;

public class ListDatailSend extends BaseMessageSend {
	
	private String user_id;
	
	private int coop_id; // 小房间Id
	
	private int out_numbers;   // 死亡鸡数
	
	/**
	 * The float and int fields start at 0 and are sent as 0 when their setters are never called,
	 * while the String fields stay null. Whether a reading is a number or a string here decides
	 * which of these two defaults applies.
	 */
	private float total_feedweight; // 耗料
	
	private float total_eggweight; // 总蛋重量
	
	private float aver_eggweight; // 平均蛋重

	private int abnormal_eggs; //  异常蛋数
	
	private float today_eggprice; // 当日蛋价
	
	private float temperature;  // 温度
	
	/**
	 * Humidity, light, wind and the gas readings are Strings, so any text the caller passes is
	 * sent unchanged.
	 */
	private String humidity;  // 湿度
	
	private float atm;   // 大气压
	
	private float evenness; // 均匀度

	private String light_intensity; // 光照强度
	
	private String light_duration; // 光照时长
	
	private String wind_velocity; // 风速
	
	private float aver_hensweight; // 平均鸡重

	private String date;
	
	private String nh3;
	
	private String co;
	
	private String co2;
	
	private String so2;
	
	/**
	 * Set only through setH2o.
	 */
	private String h2o;

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setCoop_id(int coop_id) {
		this.coop_id = coop_id;
	}

	public void setOut_numbers(int out_numbers) {
		this.out_numbers = out_numbers;
	}

	public void setTotal_feedweight(float total_feedweight) {
		this.total_feedweight = total_feedweight;
	}

	public void setTotal_eggweight(float total_eggweight) {
		this.total_eggweight = total_eggweight;
	}

	public void setAver_eggweight(float aver_eggweight) {
		this.aver_eggweight = aver_eggweight;
	}

	public void setAbnormal_eggs(int abnormal_eggs) {
		this.abnormal_eggs = abnormal_eggs;
	}

	public void setToday_eggprice(float today_eggprice) {
		this.today_eggprice = today_eggprice;
	}

	public void setTemperature(float temperature) {
		this.temperature = temperature;
	}

	public void setAtm(float atm) {
		this.atm = atm;
	}

	public void setHumidity(String humidity) {
		this.humidity = humidity;
	}

	public void setLight_intensity(String light_intensity) {
		this.light_intensity = light_intensity;
	}

	public void setLight_duration(String light_duration) {
		this.light_duration = light_duration;
	}

	public void setWind_velocity(String wind_velocity) {
		this.wind_velocity = wind_velocity;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setAver_hensweight(float aver_hensweight) {
		this.aver_hensweight = aver_hensweight;
	}

	
	public void setEvenness(float evenness) {
		this.evenness = evenness;
	}

	public void setNh3(String nh3) {
		this.nh3 = nh3;
	}

	public void setCo(String co) {
		this.co = co;
	}

	public void setCo2(String co2) {
		this.co2 = co2;
	}

	public void setSo2(String so2) {
		this.so2 = so2;
	}

	public void setH2o(String h2o) {
		this.h2o = h2o;
	}

}
