package org.zalrotor.yjgj.utils.util.xutils.bitmap;

/**
 * Display options passed to BitmapLoadCallBack.onLoadCompleted. No options are needed yet.
 */
public class BitmapDisplayConfig {

    public BitmapDisplayConfig() {
    }
}
