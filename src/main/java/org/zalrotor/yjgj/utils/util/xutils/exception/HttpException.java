/*
 * Checked failure for HTTP requests, with an optional numeric status.
 */
package org.zalrotor.yjgj.utils.util.xutils.exception;

/**
 * HTTP 请求失败：exceptionCode 为响应状态码，传输错误时为 0。
 */
public class HttpException extends Exception {

    /**
     * Stays 0 when built from a message or a cause alone; only the two-argument constructor sets
     * it.
     */
    private int exceptionCode;

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
