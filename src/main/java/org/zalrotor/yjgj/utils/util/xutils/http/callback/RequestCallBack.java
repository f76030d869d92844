package org.zalrotor.yjgj.utils.util.xutils.http.callback;

import org.zalrotor.yjgj.utils.util.xutils.exception.HttpException;
import org.zalrotor.yjgj.utils.util.xutils.http.ResponseInfo;

/**
 * Callback of HttpUtils.send. onStart runs on the thread that calls send; the others run on the
 * main thread.
 */
public abstract class RequestCallBack<T> {

    private String requestUrl;

    public RequestCallBack() {
    }

    /** userTag is accepted for API compatibility and not used. */
    public RequestCallBack(Object userTag) {
    }

    public void onStart() {
    }

    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }
}
