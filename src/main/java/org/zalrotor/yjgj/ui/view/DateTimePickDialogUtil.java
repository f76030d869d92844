package org.zalrotor.yjgj.ui.view;

/**
 * 日期时间选择对话框。建鸡舍和编辑鸡舍页面只声明了它的字段，选日期用的是TimePopupWindow
 */
public class DateTimePickDialogUtil {
}
