/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.WXAPIFactory): a plain replacement written
 * from the app's callers, because the old SDK is not served by any Maven registry. Nothing is sent.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

/**
 * Creates the WeChat API object.
 */
public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXApi(appId);
    }

    /** 只记下注册的 app id */
    private static class WXApi implements IWXAPI {

        private String appId;

        WXApi(String appId) {
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }
    }
}
