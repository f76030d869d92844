/*
 * Stand-in for the EZOpenSDK camera device SDK (com.videogo.exception.BaseException): a plain replacement written from the app's
 * callers, because the SDK is not served by any Maven registry. No camera is ever found.
 */
package com.videogo.exception;

/**
 * An SDK failure with its error code.
 */
public class BaseException extends Exception {

    private final int errorCode;

    public BaseException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
