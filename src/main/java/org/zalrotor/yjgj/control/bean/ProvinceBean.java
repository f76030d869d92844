/*
 * A namespace with no fields of its own. The reply is read as a list of Province, each holding its
 * cities in a list that is null when absent.
 */
package org.zalrotor.yjgj.control.bean;

import java.util.List;

/**
 * 省市数据(Location/all)：[{"province_id","name","city":[{"city_id","name"}]}]。
 */
public class ProvinceBean {

	/**
	 * 一个省及其城市
	 */
	public static class Province {
		private String province_id;
		private String name;
		private List<City> city;

		public String getProvince_id() {
			return province_id;
		}

		public String getName() {
			return name;
		}

		public List<City> getCity() {
			return city;
		}
	}

	/**
	 * 一个城市
	 */
	public static class City {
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
