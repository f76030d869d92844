/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize.controller.UMServiceFactory): a plain replacement written from the app's callers,
 * because the SDK is not served by any Maven registry. Nothing is sent anywhere.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

/**
 * Gives share services. The service keeps what it is told to share, but no share platform can be
 * reached from here: openShare shows nothing and postShare sends nothing and reports a failure code.
 */
public class UMServiceFactory {

    public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
        return new SocialService(descriptor);
    }

    private static class SocialService implements UMSocialService {

        /** 分享失败（没有发出去）的返回码 */
        private static final int SHARE_FAILED = 40000;

        private final SocializeConfig config = new SocializeConfig();
        private final SocializeEntity entity;
        private String shareContent;
        private UMImage shareMedia;

        SocialService(String descriptor) {
            this.entity = new SocializeEntity(descriptor);
        }

        @Override
        public SocializeConfig getConfig() {
            return config;
        }

        @Override
        public void setShareContent(String content) {
            this.shareContent = content;
        }

        @Override
        public boolean setShareMedia(UMImage media) {
            this.shareMedia = media;
            return true;
        }

        @Override
        public boolean setShareImage(UMImage image) {
            this.shareMedia = image;
            return true;
        }

        @Override
        public void openShare(Activity activity, boolean isDirectShare) {
            // 这里没有分享面板可以打开
        }

        @Override
        public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
            listener.onStart();
            listener.onComplete(platform, SHARE_FAILED, entity);
        }
    }
}
