/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize.controller.listener.SocializeListeners): a plain replacement written from the app's callers,
 * because the SDK is not served by any Maven registry. Nothing is sent anywhere.
 */
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

/**
 * Share listener interfaces.
 */
public class SocializeListeners {

    /**
     * Called when a share starts and when it ends; eCode 200 means shared.
     */
    public interface SnsPostListener {

        void onStart();

        void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);
    }
}
