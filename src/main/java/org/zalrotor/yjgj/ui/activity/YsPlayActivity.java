/*
 * Plays a live camera picture on a SurfaceView through the EZOpenSDK. The device serial and
 * channel come either from an EZCameraInfo parcel or from plain string extras, which use channel 1
 * and an optional access token. onCreate resolves them and calls startPlay. startPlay keeps the
 * player in a field so onDestroy can stop and release it.
 */
package org.zalrotor.yjgj.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZCameraInfo;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.ui.common.BaseActivity;
import org.zalrotor.yjgj.ui.common.OnMenuClickListener;

/**
 * 萤石摄像头实时画面。鸡舍列表传 "camera_id"(设备序列号)和 "camera_token"(访问令牌)，
 * 摄像头列表传 EZCameraInfo。播放不了时在画面上提示，页面照常可以返回。
 */
public class YsPlayActivity extends BaseActivity implements OnMenuClickListener {

    private SurfaceView mSurfaceView;
    private TextView mTipView;
    private EZPlayer mEZPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ysplayer);
        setTitle("鸡舍监控");
        setLeftMenu(R.mipmap.ic_back_white, "", this);
        mSurfaceView = (SurfaceView) findViewById(R.id.realplay_sv);
        mTipView = (TextView) findViewById(R.id.realplay_tip_tv);

        Intent intent = getIntent();
        String deviceSerial;
        int cameraNo;
        // A parcelled camera takes priority; the string extras are read only when it is absent.
        EZCameraInfo cameraInfo = intent.getParcelableExtra("com.videogo.EXTRA_CAMERA_INFO");
        if (cameraInfo != null) {
            deviceSerial = cameraInfo.getDeviceSerial();
            cameraNo = cameraInfo.getCameraNo();
        } else {
            // 鸡舍的摄像头只有一个通道
            deviceSerial = intent.getStringExtra("camera_id");
            cameraNo = 1;
            String token = intent.getStringExtra("camera_token");
            // An empty or missing token leaves the SDK's current token in place.
            if (!TextUtils.isEmpty(token)) {
                EZOpenSDK.getInstance().setAccessToken(token);
            }
        }
        startPlay(deviceSerial, cameraNo);
    }

    private void startPlay(String deviceSerial, int cameraNo) {
        mEZPlayer = EZOpenSDK.getInstance().createPlayer(deviceSerial, cameraNo);
        mEZPlayer.setSurfaceHold(mSurfaceView.getHolder());
        // The return value of startRealPlay alone decides whether the failure tip is shown.
        if (mEZPlayer.startRealPlay()) {
            mTipView.setVisibility(View.GONE);
        } else {
            mTipView.setVisibility(View.VISIBLE);
            mTipView.setText(getString(R.string.realplay_fail_device_not_exist) + "，"
                    + getString(R.string.realplay_play_fail));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null if onCreate ended before startPlay created the player.
        if (mEZPlayer != null) {
            mEZPlayer.stopRealPlay();
            mEZPlayer.release();
        }
    }

    @Override
    public void clickLeftMenu() {
        finish();
    }

    @Override
    public void clickRightMenu(int type, View v) {

    }
}
