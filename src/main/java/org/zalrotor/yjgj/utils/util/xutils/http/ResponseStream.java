package org.zalrotor.yjgj.utils.util.xutils.http;

import java.io.IOException;

/**
 * Result of HttpUtils.sendSync; the body has already been read as UTF-8.
 */
public final class ResponseStream {

    private final int statusCode;
    private final String body;

    public ResponseStream(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String readString() throws IOException {
        return body;
    }
}
