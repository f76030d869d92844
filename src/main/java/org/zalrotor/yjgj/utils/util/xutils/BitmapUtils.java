/*
 * Loads an image for a view by downloading it on the background pool shared with HttpUtils, and
 * reports the result to a BitmapLoadCallBack on the main thread. display() marks the view as
 * loading, reports failure at once for an empty uri, and otherwise decodes the HTTP response into
 * a Bitmap. Any exception, out-of-memory error, status of 300 or more, or undecodable body becomes
 * onLoadFailed with the view's current drawable.
 */
package org.zalrotor.yjgj.utils.util.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import org.zalrotor.yjgj.utils.util.xutils.bitmap.BitmapDisplayConfig;
import org.zalrotor.yjgj.utils.util.xutils.bitmap.callback.BitmapLoadCallBack;
import org.zalrotor.yjgj.utils.util.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads images over HTTP on the shared background pool and hands them to a
 * BitmapLoadCallBack on the main thread. No memory or disk cache.
 */
public class BitmapUtils {

    /** Context is accepted for API shape; nothing is cached, so it is not needed. */
    public BitmapUtils(Context context) {
    }

    /** Call on the main thread. */
    public <T extends View> void display(final T container, final String uri, BitmapLoadCallBack<T> callBack) {
        if (container == null) {
            return;
        }
        // Without a callback, DefaultCallBack passes a loaded bitmap to setBitmap and leaves the
        // view unchanged on failure.
        final BitmapLoadCallBack<T> cb = callBack != null ? callBack : new DefaultCallBack<T>();
        cb.setLoading(container, null);
        // An empty or null uri fails synchronously on the calling thread and never touches the
        // network.
        if (TextUtils.isEmpty(uri)) {
            cb.onLoadFailed(container, uri, currentDrawable(container));
            return;
        }
        // Results are posted through a main-looper Handler because the callbacks touch views,
        // which only the main thread may do.
        final Handler main = new Handler(Looper.getMainLooper());
        HttpUtils.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap;
                try {
                    bitmap = download(uri);
                } catch (Exception e) {
                    bitmap = null;
                } catch (OutOfMemoryError e) {
                    bitmap = null;
                }
                final Bitmap result = bitmap;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            cb.onLoadCompleted(container, uri, result, new BitmapDisplayConfig(), BitmapLoadFrom.URI);
                        } else {
                            // The fallback drawable is read here, on the main thread, at the time
                            // of delivery.
                            cb.onLoadFailed(container, uri, currentDrawable(container));
                        }
                    }
                });
            }
        });
    }

    /** Returns null when the status is not 2xx or the bytes are not an image. */
    private static Bitmap download(String uri) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(HttpUtils.toSafeUrl(uri)).openConnection();
        try {
            conn.setConnectTimeout(HttpUtils.TIMEOUT_MS);
            conn.setReadTimeout(HttpUtils.TIMEOUT_MS);
            // Any status of 300 or more, including a redirect the connection did not follow,
            // yields null.
            if (conn.getResponseCode() >= 300) {
                return null;
            }
            InputStream in = new BufferedInputStream(conn.getInputStream());
            try {
                // decodeStream returns null when the bytes are not a decodable image.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    /** 失败时交给回调的是控件当前显示的图 */
    private static Drawable currentDrawable(View container) {
        if (container instanceof ImageView) {
            return ((ImageView) container).getDrawable();
        }
        return container.getBackground();
    }

    private static final class DefaultCallBack<T extends View> extends BitmapLoadCallBack<T> {
        @Override
        public void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
                                    BitmapLoadFrom from) {
            setBitmap(container, bitmap);
        }

        @Override
        public void onLoadFailed(T container, String uri, Drawable drawable) {
        }
    }
}
