package org.zalrotor.yjgj.control.bean;

/**
 * 首页轮播图。字段与 MenuBean 相同，另加摘要 summary(打开网页时作为分享描述)。
 */
public class BannerBean extends MenuBean {
	private String summary; // 摘要

	public String getSummary() {
		return summary;
	}
}
