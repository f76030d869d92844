/*
 * Turns a string HTTP response into a typed result and routes it to subclass hooks and up to three
 * optional listeners for loading, network state and data presence. The subclass's parseResponse
 * builds a MessageReceive whose result code picks the path: "1" and "0" count as success, any
 * other code fires three failure paths. If parsing throws an Exception, the body is re-read with
 * Gson as a String result, then as a List<String> result, before falling back to a network-error
 * failure. Callbacks are posted through a Handler made on the constructing thread; successful
 * bodies go to CacheUtil when caching is on.
 */
package org.zalrotor.yjgj.net;

import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.zalrotor.yjgj.control.MessageReceive;
import org.zalrotor.yjgj.utils.log.MyLog;
import org.zalrotor.yjgj.utils.util.MyToast;
import org.zalrotor.yjgj.utils.util.xutils.exception.HttpException;
import org.zalrotor.yjgj.utils.util.xutils.http.ResponseInfo;
import org.zalrotor.yjgj.utils.util.xutils.http.callback.RequestCallBack;

/**
 * JSON_TYPE is the result type parseResponse must place in MessageReceive; onSuccess(JSON_TYPE)
 * and parseResponse are the two hooks a subclass must implement.
 */
public abstract class BinaryHttpResponseHandlerReceive<JSON_TYPE> extends RequestCallBack<String> {

    /**
     * netError is sent for failures with code "0"; normalNet follows every success dispatch.
     */
    public interface NetListener {
        void netError();

        void normalNet();
    }

    /**
     * startHttp is called from the constructor, endHttp once per success or failure dispatch.
     */
    public interface HttpHandlerListener {

        void endHttp();

        void startHttp();
    }

    /**
     * noData gets the message of a failure whose code is "1"; normalData follows every success
     * dispatch.
     */
    public interface DataListener {
        void noData(String messge);

        void normalData();
    }

    public static final int LOGIN_ERR = 100;

    /**
     * On a failure this code means a network error and selects the network-error toast; on a
     * parsed response it means success with an alert.
     */
    public static final String NET_ERROR = "0";

    /**
     * A plain success on a parsed response; on a failure it is read as no data.
     */
    public static final String NET_OK = "1";

    private static final String LOG_TAG = "netlog";

    private HttpHandlerListener handlerListener;
    private NetListener netListener;
    private DataListener dataListener;
    /**
     * When true, the raw body of a code "1" or "0" response is saved under cacheName.
     */
    private boolean isCache;
    private String cacheName;
    /**
     * Created on the constructing thread, so posted callbacks run on that thread's Looper, which
     * the thread must have.
     */
    private Handler handler = new Handler();

    public BinaryHttpResponseHandlerReceive() {
    }

    public BinaryHttpResponseHandlerReceive(String responseCharset) {
        super(responseCharset);
    }

    /**
     * Each constructor that stores a loading listener calls startHttp straight away, so loading
     * starts when the callback is built rather than when the request is sent.
     */
    public BinaryHttpResponseHandlerReceive(HttpHandlerListener handlerListener) {
        this.handlerListener = handlerListener;
        if (handlerListener != null) {
            handlerListener.startHttp();
        }
    }

    public BinaryHttpResponseHandlerReceive(HttpHandlerListener handlerListener, String cacheName, boolean isCache) {
        this.handlerListener = handlerListener;
        this.isCache = isCache;
        this.cacheName = cacheName;
        if (handlerListener != null) {
            handlerListener.startHttp();
        }
    }

    public BinaryHttpResponseHandlerReceive(HttpHandlerListener handlerListener, NetListener netListener) {
        this.handlerListener = handlerListener;
        this.netListener = netListener;
        if (handlerListener != null) {
            handlerListener.startHttp();
        }
    }

    public BinaryHttpResponseHandlerReceive(HttpHandlerListener handlerListener, NetListener netListener,
                                            DataListener dataListener) {
        this.handlerListener = handlerListener;
        this.netListener = netListener;
        this.dataListener = dataListener;
        if (handlerListener != null) {
            handlerListener.startHttp();
        }

    }

    /**
     * The loading listener is kept and started only when isShowLoading is true, otherwise no
     * endHttp is sent later; with true it must be non-null, as startHttp is called without a
     * check.
     */
    public BinaryHttpResponseHandlerReceive(HttpHandlerListener handlerListener, NetListener netListener,
                                            DataListener dataListener, boolean isShowLoading) {
        if (isShowLoading) {
            this.handlerListener = handlerListener;
            handlerListener.startHttp();
        }
        this.netListener = netListener;
        this.dataListener = dataListener;
    }

    public BinaryHttpResponseHandlerReceive(HttpHandlerListener handlerListener, NetListener netListener, boolean isShowLoading) {
        if (isShowLoading) {
            this.handlerListener = handlerListener;
            handlerListener.startHttp();
        }
        this.netListener = netListener;
    }

    public BinaryHttpResponseHandlerReceive(HttpHandlerListener handlerListener, boolean isShowLoading) {
        if (isShowLoading) {
            this.handlerListener = handlerListener;
            handlerListener.startHttp();
        }
    }

    /**
     * Optional hook. After a code "1" response it runs after onSuccess(result) with the message
     * and "0" as alert; for code "0" it is the only success hook, given the message and the
     * server's error field as alert.
     */
    public void onSuccess(JSON_TYPE result, String error, String alert) {
    }

    public abstract void onSuccess(JSON_TYPE result);

    /**
     * The subclass hook runs before the listener notifications, so listeners fire after the result
     * has been handled.
     */
    private void onToSuccess(JSON_TYPE result) {
        onSuccess(result);
        if (handlerListener != null) {
            handlerListener.endHttp();
        }
        if (netListener != null) {
            netListener.normalNet();
        }
        if (dataListener != null) {
            dataListener.normalData();
        }
    }

    /**
     * Same sequence as the one-argument form, with the given error as message and "0" as alert.
     */
    private void onToSuccess(JSON_TYPE result, String error) {
        onSuccess(result, error, NET_ERROR);
        if (handlerListener != null) {
            handlerListener.endHttp();
        }
        if (netListener != null) {
            netListener.normalNet();
        }
        if (dataListener != null) {
            dataListener.normalData();
        }
    }

    private void onToSuccess(JSON_TYPE result, String error, String alert) {
        onSuccess(result, error, alert);
        if (handlerListener != null) {
            handlerListener.endHttp();
        }
        if (netListener != null) {
            netListener.normalNet();
        }
        if (dataListener != null) {
            dataListener.normalData();
        }
    }

    /**
     * Order is the overridable onFailure, then endHttp, then netError for code "0" or noData for
     * code "1".
     */
    private void onToFailure(String resultCode, String message, String error) {
        MyLog.d(LOG_TAG, "onToFailure");
        onFailure(resultCode, message, error);
        if (handlerListener != null) {
            handlerListener.endHttp();
            MyLog.e(LOG_TAG, "onToFailure_endHttp()");
        }
        if (resultCode.equals(NET_ERROR) && netListener != null) {
            netListener.netError();
        }
        if (resultCode.equals(NET_OK) && dataListener != null) {
            dataListener.noData(message);
        }

    }

    /**
     * Forwards error and alert to the four-argument onFailure, which, unlike the three-argument
     * default, sends no listener calls itself.
     */
    private void onToFailure(String resultCode, String message, String error, String alert) {
        MyLog.d(LOG_TAG, "onToFailure with alert");
        onFailure(resultCode, message, error, alert);
        if (handlerListener != null) {
            handlerListener.endHttp();
        }
        if (resultCode.equals(NET_ERROR) && netListener != null) {
            netListener.netError();
        }
        if (resultCode.equals(NET_OK) && dataListener != null) {
            dataListener.noData(message);
        }

    }

    /**
     * Same listener sequence as onToFailure, but the hook receives the parsed result object
     * instead of text.
     */
    private void onToFailureObject(String resultCode, String message, JSON_TYPE jsonResponse, String error) {
        MyLog.d(LOG_TAG, "onToFailureObject");
        onFailureObject(resultCode, message, jsonResponse);
        if (handlerListener != null) {
            handlerListener.endHttp();
        }
        if (resultCode.equals(NET_ERROR) && netListener != null) {
            netListener.netError();
        }
        if (resultCode.equals(NET_OK) && dataListener != null) {
            dataListener.noData(message);
        }

    }

    /**
     * Default failure hook: toasts a fixed network-error text for code "0" and the server message
     * otherwise, then notifies the net or data listener by code.
     */
    public void onFailure(String resultCode, String message, String error) {
        MyLog.d(LOG_TAG, "联网onFailure返回:" + resultCode + "..." + message);
        String remind = resultCode.equals(NET_ERROR) ? "网络连接错误。" : message;
        MyToast.showToast(remind);
        if (resultCode.equals(NET_ERROR) && netListener != null) {
            netListener.netError();
        }
        if (resultCode.equals(NET_OK) && dataListener != null) {
            dataListener.noData(message);
        }
    }

    /**
     * error must be non-null, as its length is read; the main dispatch passes the result's
     * toString here and the server's error field as alert.
     */
    public void onFailure(String resultCode, String message, String error, String alert) {
        MyLog.d(LOG_TAG, "联网onFailure错误:resultCode：" + resultCode + "..." + message);
        if (error.length() > 0) {
            MyLog.d(LOG_TAG, "联网onFailure返回数据:" + error);
        }
        String remind = resultCode.equals(NET_ERROR) ? "网络连接错误。" : message;
        MyToast.showToast(remind);
    }

    /**
     * jsonResponse must be non-null, since toString is called on it.
     */
    public void onFailureObject(String resultCode, String message, JSON_TYPE jsonResponse) {
        MyLog.d(LOG_TAG, "联网onFailureObject错误:resultCode：" + resultCode + "..." + message);
        if (jsonResponse.toString().length() > 0) {
            MyLog.d(LOG_TAG, "联网onFailureObject返回数据:" + jsonResponse.toString());
        }
        String remind = resultCode.equals(NET_ERROR) ? "网络连接错误。" : message;
        MyToast.showToast(remind);
    }

    /**
     * Returning null drops the response, since nothing is posted and no listener hears of it;
     * throwing an Exception starts the Gson re-reads, while any other Throwable goes straight to a
     * network-error failure.
     */
    protected abstract MessageReceive<JSON_TYPE> parseResponse(String rawResponse, boolean isFailure)
            throws Throwable;

    /**
     * Entry for a finished request. A 204 status skips parsing and reports success with a null
     * result; otherwise parsing runs on the calling thread and only the callbacks are posted. For
     * example, a body with result code "2" goes to onToFailure twice and onToFailureObject once,
     * and each of those calls endHttp, three calls in all.
     */
    public final void onSuccess(final int statusCode, final Header[] headers, final String responseString,
                                final boolean isCache) {
        if (statusCode != HttpStatus.SC_NO_CONTENT) {
            Runnable parser = new Runnable() {
                @Override
                public void run() {
                    try {
                        final MessageReceive<JSON_TYPE> jsonResponseReceive = parseResponse(responseString, false);
                        if (jsonResponseReceive != null) {
                            postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    final JSON_TYPE jsonResponse = jsonResponseReceive.getResult();

                                    // Both success overloads fire; endHttp, normalNet and
                                    // normalData run once. The cache is written only after the
                                    // callbacks.
                                    if (jsonResponseReceive.getResultCode().equals(NET_OK)) {
                                        MyLog.d(LOG_TAG, "联网onSuccess返回:" + getRequestUrl());
                                        MyLog.d(LOG_TAG, "onSuccess:" + responseString);
                                        onToSuccess(jsonResponse);
                                        onSuccess(jsonResponse, jsonResponseReceive.getMessage(), NET_ERROR);
                                        if (isCache) {
                                            CacheUtil.saveJsonCache(cacheName, responseString);
                                        }
                                    } else {
                                        // Code "0" is handled as success with an alert: the
                                        // message becomes the error argument and the server's
                                        // error field the alert.
                                        if (jsonResponseReceive.getResultCode().equals(NET_ERROR)) {
                                            MyLog.d(LOG_TAG, "result code 0: success with alert");
                                            onToSuccess(jsonResponse, jsonResponseReceive.getMessage(),
                                                    jsonResponseReceive.getError());
                                            if (isCache) {
                                                CacheUtil.saveJsonCache(cacheName, responseString);
                                            }
                                        } else {
                                            // Any other code fires all three failure paths in
                                            // turn, each one notifying the listeners.
                                            onToFailure(jsonResponseReceive.getResultCode(),
                                                    jsonResponseReceive.getMessage(), jsonResponseReceive.getError());
                                            // The result's toString is passed as the error text
                                            // and the server's error field as the alert.
                                            onToFailure(jsonResponseReceive.getResultCode(),
                                                    jsonResponseReceive.getMessage(),
                                                    jsonResponseReceive.getResult().toString(),
                                                    jsonResponseReceive.getError());
                                            onToFailureObject(jsonResponseReceive.getResultCode(),
                                                    jsonResponseReceive.getMessage(), jsonResponse,
                                                    jsonResponseReceive.getError());
                                        }
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        MyLog.w(e);
                        try {
                            // The typed parse failed, so the body is re-read with a plain String
                            // result to still recover its code and message.
                            final MessageReceive<String> messageReceive = new Gson().fromJson(responseString,
                                    new TypeToken<MessageReceive<String>>() {
                                    }.getType());
                            postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    // Code "0" uses the three-argument failure so netError fires;
                                    // any other code uses the four-argument form with the String
                                    // result as error text.
                                    if (messageReceive.getResultCode().equals(NET_ERROR)) {
                                        MyLog.d(LOG_TAG, "re-read as String result, code 0");
                                        onToFailure(messageReceive.getResultCode(), messageReceive.getMessage(),
                                                messageReceive.getError());
                                    } else {
                                        onToFailure(messageReceive.getResultCode(), messageReceive.getMessage(),
                                                messageReceive.getResult(), messageReceive.getError());
                                    }
                                }
                            });
                        } catch (Exception e2) {
                            try {
                                // Second fallback for bodies whose result is a JSON array of
                                // strings; the code and message are reported as a failure whatever
                                // the code is.
                                final MessageReceive<List<String>> messageReceive = new Gson().fromJson(responseString,
                                        new TypeToken<MessageReceive<List<String>>>() {
                                        }.getType());
                                postRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        MyLog.d(LOG_TAG, "re-read as List<String> result");
                                        onToFailure(messageReceive.getResultCode(), messageReceive.getMessage(),
                                                messageReceive.getError());
                                    }
                                });
                            } catch (Exception e3) {
                                // Neither shape fits, so a network-error failure is reported at
                                // once on this thread, without posting.
                                Log.d(LOG_TAG, "parseResponse thrown an problem", e3);
                                MyLog.d(LOG_TAG, "body unreadable");
                                onToFailure(NET_ERROR, "", "");// 错误的数据格式
                            }
                        }
                    } catch (Throwable t) {
                        // Throwables that are not Exceptions skip both re-reads.
                        Log.d(LOG_TAG, "parseResponse thrown an problem", t);
                        MyLog.d(LOG_TAG, "parseResponse threw");
                        onToFailure(NET_ERROR, "", "");// 错误的数据格式
                    }
                }
            };
            // Run inline rather than on another thread, so parsing happens on the caller's thread.
            parser.run();
        } else {
            onToSuccess(null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);
    }

    @Override
    public final void onFailure(HttpException error, String msg) {
        MyLog.d(LOG_TAG, "联网onFailure返回:" + getRequestUrl());
        MyLog.d(LOG_TAG, "HttpException:" + error.getExceptionCode() + " " + error.getMessage());
        MyLog.d(LOG_TAG, "onFailure:" + msg);
        onToFailure(NET_ERROR, "", "");
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        onSuccess(responseInfo.statusCode, responseInfo.getAllHeaders(), responseInfo.result, isCache);
    }

    /**
     * Runs the callback inline when no Handler is set, otherwise queues it on the Handler's
     * thread; the private field is set at construction and never reassigned, so callbacks are
     * queued.
     */
    protected void postRunnable(Runnable runnable) {
        if (runnable != null) {
            if (handler == null) {
                runnable.run();
            } else {
                handler.post(runnable);
            }
        }
    }
}
