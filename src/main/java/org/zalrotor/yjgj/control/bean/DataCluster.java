/*
 * Generic page wrapper where the caller picks the item type T. data stays null, not empty, when
 * the reply omits it, and unit is kept as text.
 */
package org.zalrotor.yjgj.control.bean;

import java.util.List;

/**
 * 分页数据：{"page":1,"total_count":45,"unit":"元/斤","data":[…]}。
 * page 和 total_count 是 int，缺省时为 0。
 */
public class DataCluster<T> {
	private int page; // 当前页
	private int total_count; // 总条数
	private String unit; // 单位
	private List<T> data;

	public int getPage() {
		return page;
	}

	public int getTotal_count() {
		return total_count;
	}

	public String getUnit() {
		return unit;
	}

	public List<T> getData() {
		return data;
	}
}
