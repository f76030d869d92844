package org.zalrotor.yjgj.utils.YS;

/**
 * 播放界面横竖屏切换（YSView只声明了它的字段）
 */
public class ScreenOrientationHelper {
}
