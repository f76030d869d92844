/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize.sso.UMSsoHandler): a plain replacement written from the app's callers,
 * because the SDK is not served by any Maven registry. Nothing is sent anywhere.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

/**
 * The login/share handler of one platform client, found by its request code.
 */
public abstract class UMSsoHandler {

    /** The request code its activity results come back with. */
    public abstract int getRequestCode();

    /**
     * Whether the platform's client app is installed; no client is installed here.
     */
    public boolean isClientInstalled() {
        return false;
    }

    /**
     * Receives the result of the client's login screen. No login is ever started here, so there is
     * nothing to finish.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
