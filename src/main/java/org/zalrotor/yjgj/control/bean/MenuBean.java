/*
 * One home-menu entry with no setters. Every value comes from the server reply, and any absent key
 * leaves its field null.
 */
package org.zalrotor.yjgj.control.bean;

/**
 * 首页菜单项。type 决定点击后打开的页面(eggPrice、feedPrice、article、credit 等)。
 * BannerBean 在此基础上多一个 summary。
 */
public class MenuBean {
	private String image_url; // 图标地址
	private String title;
	private String type;
	private String url;

	public String getImage_url() {
		return image_url;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}
}
