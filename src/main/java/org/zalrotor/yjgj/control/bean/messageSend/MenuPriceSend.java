/*
 * Base for list requests such as BabyChickSend. page is a primitive int, so if setPage is never
 * called it holds 0, not the first page 1.
 */
package org.zalrotor.yjgj.control.bean.messageSend;

import org.zalrotor.yjgj.control.BaseMessageSend;

/**
 * 价格列表/文章列表的请求。page 总会发送；未设置的 category、province、local_province 为 null，不发送。
 */
public class MenuPriceSend extends BaseMessageSend {
	private int page; // 页码，从 1 开始
	private String category; // 品类
	private String province; // 查询的地区id
	private String local_province; // 当前定位的省份id

	public void setPage(int page) {
		this.page = page;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setLocal_province(String local_province) {
		this.local_province = local_province;
	}
}
