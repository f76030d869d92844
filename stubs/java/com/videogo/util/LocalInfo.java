/*
 * Stand-in for the EZOpenSDK camera device SDK (com.videogo.util.LocalInfo): a plain replacement written from the app's
 * callers, because the SDK is not served by any Maven registry. No camera is ever found.
 */
package com.videogo.util;

/**
 * The SDK's local settings (the app only declares fields of this type).
 */
public class LocalInfo {
}
