/*
 * Immutable holder for a finished response's body, status code and headers.
 */
package org.zalrotor.yjgj.utils.util.xutils.http;

import org.apache.http.Header;

/**
 * A finished response: body, status code and headers.
 */
public final class ResponseInfo<T> {

    public final T result;
    public final int statusCode;
    private final Header[] headers;

    public ResponseInfo(T result, int statusCode, Header[] headers) {
        this.result = result;
        this.statusCode = statusCode;
        // Null headers become an empty array, and getAllHeaders returns a clone, so callers never
        // get null or change the stored array.
        this.headers = headers == null ? new Header[0] : headers;
    }

    public Header[] getAllHeaders() {
        return headers.clone();
    }
}
