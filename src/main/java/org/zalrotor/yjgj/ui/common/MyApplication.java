/*
 * Keeps a static reference to the running Application, set in onCreate, for code that has no
 * Context of its own, such as Config.getUserId.
 */
package org.zalrotor.yjgj.ui.common;

import android.app.Application;

/**
 * 应用入口，保存全局的Application实例
 */
public class MyApplication extends Application {

	private static MyApplication instance;

	/** 屏幕宽高，MainActivity启动时写入 */
	public static int ScreenWidth;
	public static int ScreenHeight;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
