package org.zalrotor.yjgj.control;

/**
 * 价格页切换地区的回调，由承载 TodayFragment / LocalFragment 的 Activity 实现。
 */
public interface PriceAddressListener {

	/**
	 * 今日蛋价页(TodayFragment)切换了地区
	 */
	void firstChange(String cityId, String cityName);

	/**
	 * 当地价格页(LocalFragment)切换了地区
	 */
	void secondChange(String cityId, String cityName);
}
