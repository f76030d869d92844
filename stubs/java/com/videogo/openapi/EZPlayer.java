/*
 * Stand-in for the EZOpenSDK camera device SDK (com.videogo.openapi.EZPlayer): a plain replacement written from the app's
 * callers, because the SDK is not served by any Maven registry. No camera is ever found.
 */
package com.videogo.openapi;

import android.view.SurfaceHolder;

/**
 * Plays one camera's live video onto a surface; the camera cannot be reached here, so play never
 * starts.
 */
public class EZPlayer {

    private final String deviceSerial;
    private final int cameraNo;
    private SurfaceHolder surfaceHolder;

    EZPlayer(String deviceSerial, int cameraNo) {
        this.deviceSerial = deviceSerial;
        this.cameraNo = cameraNo;
    }

    public void setSurfaceHold(SurfaceHolder holder) {
        this.surfaceHolder = holder;
    }

    /**
     * @return false: the camera cannot be reached
     */
    public boolean startRealPlay() {
        return false;
    }

    public boolean stopRealPlay() {
        return true;
    }

    public void release() {
        surfaceHolder = null;
    }
}
