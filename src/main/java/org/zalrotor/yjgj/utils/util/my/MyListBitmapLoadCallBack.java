/*
 * Load callback that discards a finished load unless its URI equals the path field, and otherwise
 * shapes and shows it as the parent does. Loading placeholders and failures follow the parent
 * unchanged.
 */
package org.zalrotor.yjgj.utils.util.my;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import org.zalrotor.yjgj.utils.util.xutils.bitmap.BitmapDisplayConfig;
import org.zalrotor.yjgj.utils.util.xutils.bitmap.callback.BitmapLoadFrom;

public class MyListBitmapLoadCallBack extends CustomBitmapLoadCallBack {
	
	/**
	 * Set this to the expected URI before the load completes; while it is null or empty, every
	 * completed load is dropped.
	 */
	public String path;

	@Override
	public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
			BitmapLoadFrom from) {
		if(!TextUtils.isEmpty(path)){
			if(path.equals(uri)){
				super.onLoadCompleted(container, uri, bitmap, config, from);
			}
		}
	}
}
