/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize.controller.UMSocialService): a plain replacement written from the app's callers,
 * because the SDK is not served by any Maven registry. Nothing is sent anywhere.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

/**
 * A share service: what is shared (text, image) and the share actions.
 */
public interface UMSocialService {

    SocializeConfig getConfig();

    void setShareContent(String content);

    boolean setShareMedia(UMImage media);

    boolean setShareImage(UMImage image);

    /**
     * Opens the share panel.
     */
    void openShare(Activity activity, boolean isDirectShare);

    /**
     * Shares the content to one platform and reports to the listener.
     */
    void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener);
}
