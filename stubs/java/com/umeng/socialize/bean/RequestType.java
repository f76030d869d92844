/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize.bean.RequestType): a plain replacement written from the app's callers,
 * because the SDK is not served by any Maven registry. Nothing is sent anywhere.
 */
package com.umeng.socialize.bean;

/**
 * The kind of service asked from UMServiceFactory.
 */
public enum RequestType {
    SOCIAL
}
