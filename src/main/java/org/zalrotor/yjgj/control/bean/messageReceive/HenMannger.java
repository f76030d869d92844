/*
 * Holds one received coop record, including its counts, breeds, feed data and sensor ids, together
 * with nested objects for its latest environment readings and its camera. The plain getters return
 * fields as they are and may give null. getNolog_days and getInit_time parse their strings and
 * fall back to a fixed number when the field is missing. LogInfo and CameraBean are non-static
 * inner classes, so each instance keeps a reference to the HenMannger that encloses it.
 */
package org.zalrotor.yjgj.control.bean.messageReceive;

import android.text.TextUtils;

import java.io.Serializable;

public class HenMannger implements Serializable {
	
	private String camera_token;
	private String coop_name;
	private String current_count;
	private String current_days;
	private String feed_breed;
	private String feed_price;
	private String hens_breed;
	private String id;
	private String init_count;
	private String init_days;
	private String init_time;
	private String nolog_days; // 数据不全天数
	private String create_at;
	private String user_id;
	private String sensor_id_0;
	private String sensor_id_1;
	private String sensor_id_2;
	
	public String getSensor_id_0() {
		return sensor_id_0;
	}

	public String getSensor_id_1() {
		return sensor_id_1;
	}

	public String getSensor_id_2() {
		return sensor_id_2;
	}

	public String getCurrent_days() {
		return current_days;
	}

	public String getCamera_token() {
		return camera_token;
	}

	/**
	 * Null or "" gives -2, which is distinct from a real count of 0. For example, a missing field
	 * gives -2, while "0" gives 0. Text that is not an integer makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	public int getNolog_days() {
		return TextUtils.isEmpty(nolog_days) ? -2: Integer.parseInt(nolog_days);
	}

	public String getCurrent_count() {
		return current_count;
	}

	public String getCoop_name() {
		return coop_name;
	}

	public String getHens_breed() {
		return hens_breed;
	}

	public String getFeed_price() {
		return feed_price;
	}

	public String getFeed_breed() {
		return feed_breed;
	}

	public String getInit_count() {
		return init_count;
	}

	public String getInit_days() {
		return init_days;
	}

	public String getId() {
		return id;
	}

	/**
	 * Null or "" gives 0. Any other value must be a whole number, or Long.parseLong throws.
	 */
	public long getInit_time() {
		return TextUtils.isEmpty(init_time) ? 0 : Long.parseLong(init_time);
	}

	public String getCreate_at() {
		return create_at;
	}

	public String getUser_id() {
		return user_id;
	}

	/**
	 * The class is inner, not static, so serializing an instance also serializes its enclosing
	 * HenMannger. Each getter turns a null or empty reading into "".
	 */
	public class LogInfo implements Serializable {
		private String  co;
		private String  co2;
		private String  h2s;
		private String humidity;
		private String light_duration;
		private String light_intensity;
		private String nh3;
		private String so2;
		private String temperature;
		private String wind_velocity;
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
	
	/**
	 * May be null when no reading was supplied, and getLog_info returns it without a check.
	 */
	private LogInfo log_info;
	
	public LogInfo getLog_info() {
		return log_info;
	}

	
	private CameraBean camera;
	/**
	 * As an inner class, it also carries its enclosing HenMannger when serialized. getCameraId
	 * returns camera_id as stored, which may be null.
	 */
	public class CameraBean implements Serializable {
		
		private String camera_id;

		public String getCameraId() {
			return camera_id;
		}
		
	}

	public CameraBean getCamera() {
		return camera;
	}
}
