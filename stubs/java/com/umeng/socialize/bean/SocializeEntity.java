/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize.bean.SocializeEntity): a plain replacement written from the app's callers,
 * because the SDK is not served by any Maven registry. Nothing is sent anywhere.
 */
package com.umeng.socialize.bean;

/**
 * The shared entity reported to a share listener; it names the service it belongs to.
 */
public class SocializeEntity {

    private final String descriptor;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }
}
