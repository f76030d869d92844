/*
 * Base for every request body. The instance initializer runs before any subclass constructor body
 * and sets two values: timestamp in whole seconds (12,345 ms gives "12") and the app version.
 */
package org.zalrotor.yjgj.control;

import org.zalrotor.yjgj.ui.common.MyApplication;
import org.zalrotor.yjgj.utils.util.PackageUtils;

/**
 * 请求参数的基类。子类的每个字段都以字段名作为参数名发送
 */
public class BaseMessageSend {
	String signature; // 签名
	String version; // 版本号
	public String timestamp; // 时间戳

	{
		timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		version = PackageUtils.getAppVersion(MyApplication.getInstance());
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}
}
