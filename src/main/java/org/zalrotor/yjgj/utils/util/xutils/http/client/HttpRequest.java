package org.zalrotor.yjgj.utils.util.xutils.http.client;

/**
 * Holder of the request method enum.
 */
public final class HttpRequest {

    private HttpRequest() {
    }

    public enum HttpMethod {
        GET, POST
    }
}
