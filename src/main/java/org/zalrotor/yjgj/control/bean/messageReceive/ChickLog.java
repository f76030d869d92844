/*
 * Holds one received daily log record for a coop, with every value kept as a string and read
 * through getters only. No constructor or setter in the class assigns a field, so the values come
 * from whatever fills the object from outside. The getters before getDate return the raw field,
 * which may be null. getDate parses its string into a long, and the getters from getCo onward turn
 * a null or empty field into an empty string.
 */
package org.zalrotor.yjgj.control.bean.messageReceive;

import android.text.TextUtils;

public class ChickLog {
	
	/**
	 * Every field is a String, even the counts and rates, so a caller that wants arithmetic on
	 * them must parse the value itself.
	 */
	private String abnormal_eggs;
	private String aver_eggweight;
	private String aver_hensweight;
	private String chandanlv;
	private String chandanshu;
	private String chenghuolv;
	private String co;
	private String co2;
	private String current_count;
	private String current_days;
	private String out_numbers;
	private String date;
	private String total_feedweight;
	private String humidity;// 湿度
	private String temperature;
	private String posunlv;
	private String nh3;
	private String light_duration;
	private String light_intensity;
	private String h2s;
	private String atm;
	private String wind_velocity;
	private String so2;
	private String zhicaishiliang;
	private String evenness;
	private String today_eggprice;
	private String total_eggweight;
	private String user_id;
	private String id;

	public String getZhicaishiliang() {
		return zhicaishiliang;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getTotal_feedweight() {
		return total_feedweight;
	}

	public String getPosunlv() {
		return posunlv;
	}

	public String getToday_eggprice() {
		return today_eggprice;
	}

	public String getTotal_eggweight() {
		return total_eggweight;
	}

	public String getEvenness() {
		return evenness;
	}

	public String getAbnormal_eggs() {
		return abnormal_eggs;
	}

	public String getChandanlv() {
		return chandanlv;
	}

	public String getChandanshu() {
		return chandanshu;
	}

	public String getChenghuolv() {
		return chenghuolv;
	}

	public String getOut_numbers() {
		return out_numbers;
	}

	public String getCurrent_count() {
		return current_count;
	}

	public String getCurrent_days() {
		return current_days;
	}

	public String getId() {
		return id;
	}

	public String getAtm() {
		return atm;
	}

	public String getAver_eggweight() {
		return aver_eggweight;
	}

	public String getAver_hensweight() {
		return aver_hensweight;
	}

	/**
	 * TextUtils.isEmpty is true for both null and "", and either case gives 0. Any other text goes
	 * to Long.parseLong, so "42" gives 42, while a value such as "12.5" or "abc" throws
	 * NumberFormatException to the caller.
	 */
	public long getDate() {
		return TextUtils.isEmpty(date) ? 0 : Long.parseLong(date);
	}

	/**
	 * This and the following getters map null or "" to "", so a caller can show the value without
	 * a null check. A non-empty value comes back unchanged.
	 */
	public String getCo() {
		return TextUtils.isEmpty(co) ? "" : co;
	}

	public String getCo2() {
		return TextUtils.isEmpty(co2) ? "" : co2;
	}

	public String getH2s() {
		return TextUtils.isEmpty(h2s) ? "" : h2s;
	}

	public String getHumidity() {
		return TextUtils.isEmpty(humidity) ? "" : humidity;
	}

	public String getLight_duration() {
		return TextUtils.isEmpty(light_duration) ? "" : light_duration;
	}

	public String getLight_intensity() {
		return TextUtils.isEmpty(light_intensity) ? "" : light_intensity;
	}

	public String getNh3() {
		return TextUtils.isEmpty(nh3) ? "" : nh3;
	}

	public String getSo2() {
		return TextUtils.isEmpty(so2) ? "" : so2;
	}

	public String getTemperature() {
		return TextUtils.isEmpty(temperature) ? "" : temperature;
	}

	public String getWind_velocity() {
		return TextUtils.isEmpty(wind_velocity) ? "" : wind_velocity;
	}
}
