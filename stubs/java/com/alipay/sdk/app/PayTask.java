/*
 * Stand-in for the Alipay payment SDK (com.alipay.sdk.app.PayTask): a plain replacement written from
 * the app's callers, because the SDK is not served by any Maven registry. No payment service is
 * reached: every payment answers "cancelled by the user", unless a test has called
 * setNextPaymentPaid(true) first (no app code calls it).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pays one order. pay() blocks, so callers run it off the main thread.
 */
public class PayTask {

    private static final AtomicBoolean nextPaymentPaid = new AtomicBoolean(false);
    private static final Pattern PAIR = Pattern.compile("(\\w+)=\"([^\"]*)\"");

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Makes the next payment (only that one) succeed. For tests only.
     */
    public static void setNextPaymentPaid(boolean paid) {
        nextPaymentPaid.set(paid);
    }

    /**
     * Pays the order described by orderInfo (key="value" pairs joined by &amp;: out_trade_no, subject,
     * total_fee, notify_url, ...).
     *
     * @return resultStatus={9000} when paid, resultStatus={6001} (用户中途取消) otherwise
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (!nextPaymentPaid.getAndSet(false)) {
            return "resultStatus={6001};memo={用户中途取消};result={}";
        }
        Map<String, String> order = new HashMap<String, String>();
        Matcher m = PAIR.matcher(orderInfo);
        while (m.find()) {
            order.put(m.group(1), m.group(2));
        }
        notifyPaid(order);
        return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
    }

    /**
     * Reports the payment to the order's notify_url, as the payment service does.
     */
    private void notifyPaid(Map<String, String> order) {
        String notifyUrl = order.get("notify_url");
        if (notifyUrl == null) {
            return;
        }
        HttpURLConnection conn = null;
        try {
            String body = "out_trade_no=" + encode(order.get("out_trade_no"))
                    + "&trade_status=TRADE_SUCCESS"
                    + "&total_fee=" + encode(order.get("total_fee"));
            conn = (HttpURLConnection) new URL(notifyUrl).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            conn.getResponseCode();
        } catch (IOException e) {
            // 通知失败不影响支付结果：支付已完成，通知是支付服务与商户后台之间的事
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String encode(String value) throws IOException {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }
}
