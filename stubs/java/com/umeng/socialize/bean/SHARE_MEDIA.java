/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize.bean.SHARE_MEDIA): a plain replacement written from the app's callers,
 * because the SDK is not served by any Maven registry. Nothing is sent anywhere.
 */
package com.umeng.socialize.bean;

/**
 * Share platforms.
 */
public enum SHARE_MEDIA {
    SINA, TENCENT, RENREN, WEIXIN, WEIXIN_CIRCLE
}
