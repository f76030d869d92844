package org.zalrotor.yjgj.control.bean;

/**
 * 版本检查结果。update 为 1 时提示升级，isforce 为 "1" 时强制升级。
 */
public class SystemUpdateBean {
	private String version; // 最新版本号
	private String url; // 下载地址
	private String message; // 更新日志
	private String isforce; // 是否强制更新
	private int update; // 是否需要更新

	public String getVersion() {
		return version;
	}

	public String getUrl() {
		return url;
	}

	public String getMessage() {
		return message;
	}

	public String getIsforce() {
		return isforce;
	}

	public int getUpdate() {
		return update;
	}
}
