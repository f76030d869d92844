package org.zalrotor.yjgj.control.bean;

import java.io.Serializable;

/**
 * 热门城市(Location/hotCity)。接口返回 HotAddressBean 的列表。
 */
public class HotAddress {

	/**
	 * 一个热门城市。通过 Intent 的 "hotBean" 返回，所以可序列化。
	 */
	public static class HotAddressBean implements Serializable {
		private String city_id;
		private String name;

		public String getCity_id() {
			return city_id;
		}

		public String getName() {
			return name;
		}
	}
}
