/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.IWXAPI): a plain replacement written from
 * the app's callers, because the old SDK is not served by any Maven registry. Nothing is sent.
 */
package com.tencent.mm.sdk.openapi;

/**
 * The app's link to WeChat.
 */
public interface IWXAPI {

    /**
     * Registers the app id with WeChat.
     */
    boolean registerApp(String appId);
}
