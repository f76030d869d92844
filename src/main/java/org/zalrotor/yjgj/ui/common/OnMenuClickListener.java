package org.zalrotor.yjgj.ui.common;

import android.view.View;

/**
 * 标题栏菜单的点击
 */
public interface OnMenuClickListener {

	void clickLeftMenu();

	/**
	 * @param type 1 右边的文字菜单，2 右边第一个图标，3 右边第二个图标
	 */
	void clickRightMenu(int type, View v);
}
