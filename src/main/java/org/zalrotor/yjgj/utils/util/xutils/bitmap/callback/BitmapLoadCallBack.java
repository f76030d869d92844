/*
 * Lets an image loader's caller react when a load finishes or fails, and gives default ways to
 * show a loading drawable or a finished bitmap on the target view. Both helpers branch the same
 * way: an ImageView gets the image as its content, and any other View gets it as its background.
 */
package org.zalrotor.yjgj.utils.util.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import org.zalrotor.yjgj.utils.util.xutils.bitmap.BitmapDisplayConfig;

/**
 * Callback of BitmapUtils.display; every method runs on the main thread.
 */
public abstract class BitmapLoadCallBack<T extends View> {

    public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
                                         BitmapLoadFrom from);

    public abstract void onLoadFailed(T container, String uri, Drawable drawable);

    /** Called before loading starts; shows drawable (may be null). */
    public void setLoading(T container, Drawable drawable) {
        if (container instanceof ImageView) {
            ((ImageView) container).setImageDrawable(drawable);
        } else {
            // setBackground 需要 API 16，minSdk 为 15
            container.setBackgroundDrawable(drawable);
        }
    }

    public void setBitmap(T container, Bitmap bitmap) {
        if (container instanceof ImageView) {
            ((ImageView) container).setImageBitmap(bitmap);
        } else {
            // A plain View has no bitmap setter, so the bitmap is wrapped in a BitmapDrawable
            // built with the view's resources so that it gets the screen's density.
            container.setBackgroundDrawable(new BitmapDrawable(container.getResources(), bitmap));
        }
    }
}
