/*
 * Adds UI to the base JSON routing. onStart may show a loading dialog; a success reply with a
 * non-empty msg closes it, as do onError and onFailure(int, String). A failure also shows a toast
 * with the error text, and an error value of 0 clears the stored token and opens the login screen.
 * Typed results are logged and passed to the base's empty hooks, so subclasses override them to
 * use the data.
 */
package org.zalrotor.yjgj.net.http;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.zalrotor.yjgj.ui.activity.LoginOneActivity;
import org.zalrotor.yjgj.ui.common.Config;
import org.zalrotor.yjgj.utils.dialog.CustomProgressDialog;
import org.zalrotor.yjgj.utils.log.MyLog;
import org.zalrotor.yjgj.utils.util.ViewInjects;
import org.zalrotor.yjgj.utils.util.xutils.exception.HttpException;
import org.zalrotor.yjgj.utils.util.xutils.http.ResponseInfo;

//call back
public class HttpResult extends HttpResponseObjectJson {
    /**
     * Error value treated as a token failure. Because the base error field starts at 0, a failing
     * reply with no error key also lands here.
     */
    private static final int ERRORCODE = 0;
    private static String SHOW_MSG = "msg";
    /**
     * 控件
     */
    CustomProgressDialog mDialog;

    /**
     * 变量
     */
    Context mContext;
    private String strMsg;
    private NetListener netListener;

    /**
     * strMsg only switches the dialog: it is shown when strMsg is non-empty and not "refresh"; the
     * text itself is never displayed.
     */
    public HttpResult(Context mContext, String strMsg) {
        this.mContext = mContext;
        this.strMsg = strMsg;
    }

    public HttpResult(Context mContext, String strMsg, NetListener netListener) {
        this.mContext = mContext;
        this.strMsg = strMsg;
        this.netListener = netListener;
    }

    /**
     * 返回结果成功，
     */
    @Override
    public void onSuccess(ResponseInfo<Object> responseInfo) {
        // The base dispatches first, so typed handlers and onError run before the dialog is closed
        // below; the reply is then parsed a second time here.
        super.onSuccess(responseInfo);
        String msg = null;
        String result = (String) responseInfo.result;
        MyLog.d("netlog", "HttpResult onSuccess: " + result);

        //先获取返回结果中的 msg，来判断是否有“正在加载的dialog”，如果有把dialog消除，
        // 为防止dialog阻塞，其他功能实现页面。
        try {
            JSONObject response = new JSONObject(result);
            //是否是成功的回调
            if (response.has(SHOW_MSG)) {
                msg = response.getString(SHOW_MSG);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(msg)) //如果msg不为null，即返回信息中有这个msg，
        {
            // Checks only for null, unlike dismiss(), which also checks isShowing.
            if (mDialog != null)
                mDialog.dismiss();
        }
    }


    /**
     * 请求开始，如果有strMsg显示“加载中...”这种提示信息
     */
    @Override
    public void onStart() {
        super.onStart();
        MyLog.d("netlog", "HttpResult onStart");
        if (!TextUtils.isEmpty(strMsg) && !strMsg.equals("refresh")) //  strMsg为refresh时跳过
        {
            // The dialog text is fixed, and a new dialog is created each time a request starts.
            mDialog = new CustomProgressDialog(mContext, "加载中...");
            mDialog.show();
        }
    }


    /**
     * 请求失败，通知netListener，再交给 onFailure(int, String)：关掉加载框并提示
     */
    @Override
    public void onFailure(HttpException error, String msg) {
        // The listener hears of the failure before the base routes to onFailure(int, String),
        // which closes the dialog and shows the toast.
        if (netListener != null)
            netListener.netError();
        super.onFailure(error, msg);
    }


    /**
     * JSON重写
     */
    @Override
    public void onSuccess(JSONObject responseObjectJson) {
        MyLog.d("netlog", "JSONObject---------------------" + responseObjectJson);
        super.onSuccess(responseObjectJson);
    }

    @Override
    public void onSuccess(JSONArray responseArrayJson) {
        MyLog.d("netlog", "JSONArray---------------------" + responseArrayJson);
        super.onSuccess(responseArrayJson);
    }

    @Override
    public void onSuccess(String responseJson) {
        MyLog.d("netlog", "String---------------------" + responseJson);
        super.onSuccess(responseJson);
    }


    @Override
    public void onError(int errCode) {
        MyLog.d("netlog", "onError---------------------" + errCode);
        super.onError(errCode);
        dismiss();
        // Runs after dismiss, so the dialog is gone before the login screen opens.
        tokenFailure(errCode);
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        MyLog.d("netlog", "onFailure---------------------" + strMsg);
        super.onFailure(errorNo, strMsg);
        // The parameter strMsg shadows the field, so the toast below shows the error text, not the
        // loading hint.
        dismiss();

        // 其他错误信息
        ViewInjects.toastCenter(mContext, strMsg);
    }

    private void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * 请求token失败
     *
     * @param error
     */
    private void tokenFailure(int error) {
        if (error == ERRORCODE) {
            // The token is cleared before the login screen starts, so requests sent from there
            // carry no token.
            Config.Token.setToken(mContext, "");
            // 重新登录
            mContext.startActivity(new Intent(mContext, LoginOneActivity.class));
        }
    }

    public interface NetListener {
        void netError();

        void normalNet();
    }
}
