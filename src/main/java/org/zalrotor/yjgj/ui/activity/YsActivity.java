/*
 * Lists the cameras of one account through the camera SDK. init sets the SDK's access token, wires
 * the pull-to-refresh list to YSListAdapter and starts GetCamersInfoListTask, and each
 * pull-to-refresh starts another task. The task fetches the first page of cameras off the main
 * thread and records an error code instead of throwing. Its onPostExecute ends the refresh
 * spinner, fills the adapter, toggles the empty view and reports any error through onError.
 */
package org.zalrotor.yjgj.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.util.ConnectionDetector;

import java.util.List;

import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.ui.adapter.YSListAdapter;
import org.zalrotor.yjgj.ui.common.BaseActivity;
import org.zalrotor.yjgj.utils.pullrefresh.SingleLayoutListView;
import org.zalrotor.yjgj.utils.util.MyToast;

public class YsActivity extends BaseActivity implements SingleLayoutListView.OnRefreshListener {
    private SingleLayoutListView mRecycleViewArticle;
    private EZOpenSDK mEZOpenSDK = null;
    /**
     * 相机列表
     */
    private YSListAdapter ysListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_left_index);
        setTitle("萤石");
        init();
    }

    private void init(){
        // The token must be set before getCameraList runs, which holds because init starts the
        // first task only after setting it.
        mEZOpenSDK = EZOpenSDK.getInstance();
        /**
         * 初始化萤石信息
         */
        mEZOpenSDK.setAccessToken("YOUR_EZ_ACCESS_TOKEN");
        mRecycleViewArticle = (SingleLayoutListView) findViewById(R.id.list_goods);
        ((TextView) findViewById(R.id.empty_view)).setText(R.string.realplay_fail_device_not_exist);
        mRecycleViewArticle.setCanRefresh(true);
        mRecycleViewArticle.setOnRefreshListener(this);

        ysListAdapter = new YSListAdapter(this);
        mRecycleViewArticle.setAdapter(ysListAdapter);
        new GetCamersInfoListTask().execute();
    }
    /**
     * 获取设备列表
     */
    private class GetCamersInfoListTask extends AsyncTask<Void, Void, List<EZCameraInfo>> {
        /**
         * Stays 0 on success; each task instance has its own code, so every refresh starts clean.
         */
        private int mErrorCode = 0;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<EZCameraInfo> doInBackground(Void... params) {
            // Returning null without an error code means a closing screen shows no toast.
            if (isFinishing()) {
                return null;
            }
            // No network yields null with code 20006, which has no case in onError and so gets the
            // generic failure toast.
            if (!ConnectionDetector.isNetworkAvailable(YsActivity.this)) {
                // 网络不可用
                mErrorCode = 20006;
                return null;
            }

            List<EZCameraInfo> result;
            try {
                // Page index 0 with page size 20 fetches only the first 20 cameras; any further
                // ones are never listed.
                result = mEZOpenSDK.getCameraList(0, 20);
            } catch (BaseException e) {
                mErrorCode = e.getErrorCode();
                return null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(List<EZCameraInfo> result) {
            super.onPostExecute(result);
            // Ending the refresh before the finishing check keeps the pull header from being left
            // spinning.
            mRecycleViewArticle.onRefreshComplete();
            if (YsActivity.this.isFinishing()) {
                return;
            }
            // A null result leaves the previous list and empty-view state untouched.
            if (result != null){
                ysListAdapter.updata(result);
                //没有摄像头时提示
                findViewById(R.id.empty_view).setVisibility(result.isEmpty() ? View.VISIBLE : View.GONE);
            }
            // Errors are reported after the list update, and a successful fetch keeps 0 and shows
            // no toast.
            if (0 != mErrorCode) {

                onError(mErrorCode);
            }
        }
    }
    protected void onError(int errorCode) {
        // Codes 10002, 10003 and 20004 get the login failure toast; every other code gets the
        // generic failure toast, each with the code appended.
        switch (errorCode) {
            // 登录认证相关错误码
            case 10002:
            case 10003:
            case 20004:
                MyToast.showToast("登录认证失败......"+errorCode);
                break;

            default:
                MyToast.showToast("获取失败......"+errorCode);
                break;
        }
    }

    @Override
    public void onRefresh(SingleLayoutListView pullToRefreshLayout) {
        // A fresh task is created because an AsyncTask instance can be executed only once.
        new GetCamersInfoListTask().execute();
    }
}
