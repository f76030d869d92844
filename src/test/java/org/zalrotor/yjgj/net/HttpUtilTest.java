/*
 * Runs HttpUtil end to end against an in-process JDK HttpServer on a free local port. The server
 * records the request line, the token header and the body, then replies with whatever JSON the
 * test put in answer. A handler subclass records each listener and callback call in order, and the
 * test idles the main looper until endHttp appears. The cases are: code 1 (both success
 * callbacks), code 0 (only the three-argument success), any other code (the failure path with a
 * toast), and a stopped server (a network-error toast). Setup stores user id 7 and token tok42,
 * and the requests are expected to carry both.
 */
package org.zalrotor.yjgj.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.zalrotor.yjgj.Harness;
import org.zalrotor.yjgj.control.MessageReceive;
import org.zalrotor.yjgj.control.bean.messageSend.GetCodeSend;
import org.zalrotor.yjgj.control.bean.messageSend.UserIdSend;
import org.zalrotor.yjgj.ui.common.Config;
import org.zalrotor.yjgj.ui.common.MyApplication;
import org.zalrotor.yjgj.utils.util.MySharedPreferences;

/** HttpUtil → xutils → a local HTTP answer → BinaryHttpResponseHandlerReceive's dispatch. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

    private HttpServer server;
    private String url;
    /**
     * The test thread writes answer and the server's thread reads it, hence volatile; the three
     * fields below are written the other way, by the server's thread.
     */
    private volatile String answer;
    private volatile String requestLine;
    private volatile String requestBody;
    private volatile String tokenHeader;
    /**
     * Filled from the handler's callbacks while the test idles the main looper; the tests read it
     * afterwards.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requestLine = exchange.getRequestMethod() + " " + exchange.getRequestURI();
            tokenHeader = exchange.getRequestHeaders().getFirst("token");
            // The body is drained before the reply is sent; for a GET it reads as an empty string,
            // which the first test checks.
            requestBody = read(exchange.getRequestBody());
            byte[] bytes = answer.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/Coop/show";
        // HttpUtil is expected to add this user id to the request and send this token, as the
        // first test asserts.
        MySharedPreferences.setString(MyApplication.getInstance(), "userId", "7", "user_data");
        Config.Token.setToken(MyApplication.getInstance(), "tok42");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** Records every callback and listener call the handler makes. */
    private BinaryHttpResponseHandlerReceive<List<String>> handler() {
        BinaryHttpResponseHandlerReceive.HttpHandlerListener loading = new BinaryHttpResponseHandlerReceive.HttpHandlerListener() {
            public void endHttp() { calls.add("endHttp"); }
            public void startHttp() { calls.add("startHttp"); }
        };
        BinaryHttpResponseHandlerReceive.NetListener net = new BinaryHttpResponseHandlerReceive.NetListener() {
            public void netError() { calls.add("netError"); }
            public void normalNet() { calls.add("normalNet"); }
        };
        BinaryHttpResponseHandlerReceive.DataListener data = new BinaryHttpResponseHandlerReceive.DataListener() {
            public void noData(String message) { calls.add("noData " + message); }
            public void normalData() { calls.add("normalData"); }
        };
        // parseResponse uses Gson to read the raw body as MessageReceive<List<String>>, so result
        // becomes the JSON array; for example, ["a","b"] is recorded as [a, b].
        return new BinaryHttpResponseHandlerReceive<List<String>>(loading, net, data) {
            @Override
            public void onSuccess(List<String> result) {
                calls.add("onSuccess " + result);
            }

            @Override
            public void onSuccess(List<String> result, String message, String error) {
                calls.add("onSuccess3 " + message + " " + error);
            }

            @Override
            public void onFailure(String resultCode, String message, String error) {
                // Keeps the base class's failure behaviour before recording the call.
                super.onFailure(resultCode, message, error);
                calls.add("onFailure " + resultCode + " " + message + " " + error);
            }

            @Override
            protected MessageReceive<List<String>> parseResponse(String rawResponse, boolean isFailure) {
                return new Gson().fromJson(rawResponse, new TypeToken<MessageReceive<List<String>>>() {
                }.getType());
            }
        };
    }

    private void awaitEnd() throws Exception {
        // endHttp is taken as the last call of a request, so waiting for it waits for the whole
        // dispatch; idleUntil gives up after 15 s.
        Harness.idleUntil(() -> calls.contains("endHttp"));
    }

    @Test
    public void codeOneRunsBothSuccessCallbacksAndSendsTheSignedQuery() throws Exception {
        answer = "{\"code\":\"1\",\"msg\":\"ok\",\"error\":\"0\",\"result\":[\"a\",\"b\"]}";
        HttpUtil.get(url, new UserIdSend(), handler());
        awaitEnd();

        // startHttp must come before any call driven by the answer.
        assertEquals("startHttp", calls.get(0));
        assertTrue(calls.toString(), calls.contains("onSuccess [a, b]"));
        assertTrue(calls.toString(), calls.contains("onSuccess3 ok 0"));
        assertTrue(calls.contains("normalNet") && calls.contains("normalData"));
        // A GET carries its fields, signature included, in the query string and sends an empty
        // body.
        assertTrue(requestLine, requestLine.startsWith("GET /Coop/show?"));
        assertTrue(requestLine, requestLine.contains("user_id=7") && requestLine.contains("signature="));
        assertEquals("tok42", tokenHeader);
        assertEquals("", requestBody);
    }

    @Test
    public void codeZeroIsAnAlertWithItsErrorCode() throws Exception {
        answer = "{\"code\":\"0\",\"msg\":\"还没有鸡舍\",\"error\":\"6003\",\"result\":[]}";
        HttpUtil.get(url, new UserIdSend(), handler());
        awaitEnd();

        assertTrue(calls.toString(), calls.contains("onSuccess3 还没有鸡舍 6003"));
        // Code 0 must not reach the one-argument onSuccess.
        assertTrue(calls.toString(), calls.stream().noneMatch(c -> c.startsWith("onSuccess [")));
    }

    @Test
    public void otherCodeTakesTheFailurePathAndShowsTheMessage() throws Exception {
        answer = "{\"code\":\"2\",\"msg\":\"验证码错误\",\"error\":\"1001\",\"result\":[]}";
        GetCodeSend send = new GetCodeSend();
        send.setMobile("13800000000");
        HttpUtil.post(url, send, handler());
        awaitEnd();

        assertTrue(calls.toString(), calls.contains("onFailure 2 验证码错误 1001"));
        assertTrue(calls.stream().noneMatch(c -> c.startsWith("onSuccess")));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A POST puts its fields, including a timestamp, in the body and leaves the query string
        // empty.
        assertTrue(requestLine, requestLine.equals("POST /Coop/show"));
        assertTrue(requestBody, requestBody.contains("mobile=13800000000") && requestBody.contains("timestamp="));
    }

    @Test
    public void transportFailureReportsANetError() throws Exception {
        answer = "";
        // Stopping the server first makes the connection fail, so no answer is ever read and the
        // empty answer is never used.
        server.stop(0);
        HttpUtil.get(url, new UserIdSend(), handler());
        awaitEnd();

        assertTrue(calls.toString(), calls.contains("netError"));
        assertEquals("网络连接错误。", ShadowToast.getTextOfLatestToast());
    }
}
