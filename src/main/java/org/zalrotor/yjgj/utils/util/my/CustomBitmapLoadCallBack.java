/*
 * Image-loader callback that shapes each bitmap before putting it in the ImageView. It crops to a
 * circle when isCircle is set, rounds the corners when round was given, and otherwise shows the
 * bitmap unchanged. The constructor picks the mode, and isCircle is checked before round. A failed
 * load gets the same shaping, applied to the drawable set through setFailedDrawle or else the one
 * the loader supplies. While an image loads, the view shows that failure drawable or a fixed
 * mipmap placeholder.
 */
package org.zalrotor.yjgj.utils.util.my;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.utils.util.ImageUtils;
import org.zalrotor.yjgj.utils.util.xutils.bitmap.BitmapDisplayConfig;
import org.zalrotor.yjgj.utils.util.xutils.bitmap.callback.BitmapLoadCallBack;
import org.zalrotor.yjgj.utils.util.xutils.bitmap.callback.BitmapLoadFrom;

public class CustomBitmapLoadCallBack extends BitmapLoadCallBack<ImageView> {
    /**
     * onLoadFailed casts this to BitmapDrawable, so anything passed to setFailedDrawle must be
     * one.
     */
    private Drawable failedDrawle;
    /**
     * -1 means no rounding; any other value is passed to GetRoundedCornerBitmap as its round
     * argument.
     */
    private  int round = -1 ;
    private boolean isCircle = false;
    public CustomBitmapLoadCallBack(){
    }
    public CustomBitmapLoadCallBack(int round){
          this.round = round;
    }
    public CustomBitmapLoadCallBack(boolean isCircle){
        this.isCircle = isCircle;
    }



    @Override
    public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {

        if (isCircle){
            // The bitmap's height is passed as the size argument to createCircleImage.
            setBitmap(container, ImageUtils.createCircleImage(bitmap,bitmap.getHeight()));
        }else if (round == -1){
            setBitmap(container, bitmap);
        }else {
            setBitmap(container, ImageUtils.GetRoundedCornerBitmap(bitmap,round));
        }

    }
    private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(android.R.color.transparent);
    @Override
    public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
        // The chosen drawable must be a BitmapDrawable or the cast throws. If failedDrawle and the
        // supplied drawable are both null, getBitmap throws a NullPointerException.
        BitmapDrawable bitmapDrawable = null;
        if (failedDrawle != null){
            bitmapDrawable = (BitmapDrawable) failedDrawle;
        }else {
            bitmapDrawable = (BitmapDrawable) drawable;
        }
        Bitmap bitmap = bitmapDrawable.getBitmap();
            if (isCircle){
                setBitmap(container, ImageUtils.createCircleImage(bitmap,bitmap.getHeight()));
            }else if (round == -1){
                setBitmap(container, bitmap);
            }else {
                setBitmap(container, ImageUtils.GetRoundedCornerBitmap(bitmap, round));
            }

    }
    @Override
    public void setLoading(ImageView container, Drawable drawable) {

        // Without a failure drawable, the placeholder falls back to the ic_detail_banner mipmap.
        if (failedDrawle == null){
            container.setImageDrawable(container.getResources().getDrawable(R.mipmap.ic_detail_banner));
        }else {
            container.setImageDrawable(failedDrawle);
        }
    }

    private void fadeInDisplay(ImageView imageView, Bitmap bitmap) {
        final TransitionDrawable transitionDrawable = new TransitionDrawable(
                new Drawable[]{
                        TRANSPARENT_DRAWABLE,
                        new BitmapDrawable(imageView.getResources(), bitmap)
                });
        imageView.setImageDrawable(transitionDrawable);
        transitionDrawable.startTransition(500);
    }

    public void setFailedDrawle(Drawable failedDrawle) {
        this.failedDrawle = failedDrawle;
    }
}
