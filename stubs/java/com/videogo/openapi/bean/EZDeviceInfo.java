/*
 * Stand-in for the EZOpenSDK camera device SDK (com.videogo.openapi.bean.EZDeviceInfo): a plain replacement written from the app's
 * callers, because the SDK is not served by any Maven registry. No camera is ever found.
 */
package com.videogo.openapi.bean;

/**
 * A device of the account (the app only declares fields of this type).
 */
public class EZDeviceInfo {
}
