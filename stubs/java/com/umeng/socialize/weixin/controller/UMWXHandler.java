/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize.weixin.controller.UMWXHandler): a plain replacement written from the app's callers,
 * because the SDK is not served by any Maven registry. Nothing is sent anywhere.
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

/**
 * The WeChat handler: app id and secret, whether it shares to the friends circle, and the link and
 * title of the shared page.
 */
public class UMWXHandler extends UMSsoHandler {

    /** 微信的请求码 */
    private static final int WX_REQUEST_CODE = 10086;

    private final String appId;
    private final String appSecret;
    private boolean toCircle = false;
    private String targetUrl;
    private String title;

    public UMWXHandler(Context context, String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    public void setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int getRequestCode() {
        return WX_REQUEST_CODE;
    }
}
