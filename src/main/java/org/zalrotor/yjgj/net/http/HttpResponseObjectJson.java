/*
 * Turns raw client callbacks into typed events. A transport failure becomes onFailure(int,
 * String). A JSON reply with a msg key is routed by its code either to the onSuccess overload
 * matching the parsed result's type or to onError. The typed hooks here do nothing; subclasses
 * override the ones they need.
 */
package org.zalrotor.yjgj.net.http;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.zalrotor.yjgj.utils.log.MyLog;
import org.zalrotor.yjgj.utils.util.JsonUtils;
import org.zalrotor.yjgj.utils.util.xutils.exception.HttpException;
import org.zalrotor.yjgj.utils.util.xutils.http.ResponseInfo;
import org.zalrotor.yjgj.utils.util.xutils.http.callback.RequestCallBack;

/***
 * JSON返回处理
 */
public class HttpResponseObjectJson extends RequestCallBack<Object> {

    private static final String TAG = "API";
    /**
     * 网络请求成功返回
     */
    private static final int RESPONSE_CODE = 200;
    /**
     * Value of the code field that marks success; any other integer goes to onError.
     */
    private static final int CODE_SUCCESS = 1;
    private static final String JSON_KEY_MSG = "msg";
    private static final String JSON_KEY_RESULT = "result";
    private static final String JSON_KEY_ERROR = "error";
    private static final String JSON_KEY_CODE = "code";

    /**
     * JSON对象返回
     *
     * @param responseObjectJson
     */
    public void onSuccess(JSONObject responseObjectJson) {

    }

    /**
     * JSON数组返回
     *
     * @param responseArrayJson
     */
    public void onSuccess(JSONArray responseArrayJson) {

    }

    /**
     * 字符串返回
     *
     * @param responseJson
     */
    public void onSuccess(String responseJson) {

    }

    /**
     * 错误返回
     *
     * @param errCode
     */
    public void onError(int errCode) {

    }

    /**
     * 网络请求失败
     *
     * @param errorNo 错误码
     * @param strMsg  错误信息
     */
    public void onFailure(int errorNo, String strMsg) {

    }

    /**
     * Last error value read from a reply: 0 until a reply carries an error key, and never reset
     * between replies.
     */
    private int error;

    @Override
    public void onFailure(HttpException exception, String msg) {
        //得到错误码HttpException,error_msg：String
        MyLog.d("netlog", "onFailure: " + msg);
        // Only the exception's code is passed on; the library message is logged and replaced by a
        // fixed text.
        onFailure(exception.getExceptionCode(), "网络连接错误。");
    }

    @Override
    public void onSuccess(ResponseInfo<Object> responseInfo) {
        // Requires the client to deliver the body as a String.
        String result = (String) responseInfo.result;
        MyLog.d("netlog", "onSuccess: " + result);
        try {
            JSONObject response = new JSONObject(result);
            //是否是成功的回调
            if (response.has(JSON_KEY_MSG)) {
                // Reached only for replies with a msg key; any other JSON object triggers no
                // callback at all.
                Object resultObj = null;
                try {
                    // A missing or non-numeric code throws JSONException, which the inner catch
                    // reports as onFailure with RESPONSE_CODE.
                    if (response.getInt(JSON_KEY_CODE) == CODE_SUCCESS) {
                        if (response.has(JSON_KEY_RESULT)) {
                            resultObj = JsonUtils.parseString(response.getString(JSON_KEY_RESULT));
                        }
                        if (resultObj instanceof JSONObject) {
                            onSuccess((JSONObject) resultObj);
                        }
                        else if (resultObj instanceof JSONArray) {
                            onSuccess((JSONArray) resultObj);
                        }
                        else if (resultObj instanceof String) {
                            onSuccess((String) resultObj);
                        }
                        else {
                            // A missing result, or one that parses to any other type, still counts
                            // as success and delivers an empty object.
                            onSuccess(new JSONObject());
                        }

                    }
                    else {
                        if (response.has(JSON_KEY_ERROR)) {
                            // When the key is absent, the field keeps its earlier value, so a
                            // fresh instance reports 0.
                            error = response.getInt(JSON_KEY_ERROR);
                        }
                        onError(error);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // code 不是整数：按数据错误报给调用者
                    onFailure(RESPONSE_CODE, "网络连接错误。");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // 返回的不是 JSON 对象（例如错误页）：按数据错误报给调用者
            onFailure(RESPONSE_CODE, "网络连接错误。");
        }
    }
}
