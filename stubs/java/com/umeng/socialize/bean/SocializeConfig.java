/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize.bean.SocializeConfig): a plain replacement written from the app's callers,
 * because the SDK is not served by any Maven registry. Nothing is sent anywhere.
 */
package com.umeng.socialize.bean;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import com.umeng.socialize.sso.UMSsoHandler;

/**
 * A share service's configuration: the platforms taken out of the share panel and the SSO handlers
 * registered by request code.
 */
public class SocializeConfig {

    private final Set<SHARE_MEDIA> removedPlatforms = EnumSet.noneOf(SHARE_MEDIA.class);
    private final List<UMSsoHandler> ssoHandlers = new ArrayList<UMSsoHandler>();

    public void removePlatform(SHARE_MEDIA... platforms) {
        for (SHARE_MEDIA platform : platforms) {
            removedPlatforms.add(platform);
        }
    }

    public void setSsoHandler(UMSsoHandler handler) {
        ssoHandlers.add(handler);
    }

    /**
     * The first handler registered with this request code, or null.
     */
    public UMSsoHandler getSsoHandler(int requestCode) {
        for (UMSsoHandler handler : ssoHandlers) {
            if (handler.getRequestCode() == requestCode) {
                return handler;
            }
        }
        return null;
    }

    /**
     * Drops the registered share listeners. No listener is ever registered on this stand-in's
     * config (postShare takes its listener directly), so there is nothing to drop.
     */
    public void cleanListeners() {
    }
}
