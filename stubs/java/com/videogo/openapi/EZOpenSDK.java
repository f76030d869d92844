/*
 * Stand-in for the EZOpenSDK camera device SDK (com.videogo.openapi.EZOpenSDK): a plain replacement written from the app's
 * callers, because the SDK is not served by any Maven registry. No camera is ever found.
 */
package com.videogo.openapi;

import java.util.ArrayList;
import java.util.List;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZCameraInfo;

/**
 * The SDK entry point: the account's access token, its camera list and players.
 */
public class EZOpenSDK {

    private static EZOpenSDK instance;

    private String accessToken;

    public static synchronized EZOpenSDK getInstance() {
        if (instance == null) {
            instance = new EZOpenSDK();
        }
        return instance;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * One page of the account's cameras; no camera is registered here, so the page is empty.
     */
    public List<EZCameraInfo> getCameraList(int pageIndex, int pageSize) throws BaseException {
        return new ArrayList<EZCameraInfo>();
    }

    public EZPlayer createPlayer(String deviceSerial, int cameraNo) {
        return new EZPlayer(deviceSerial, cameraNo);
    }
}
