/*
 * Turns name/value pairs into a URL-encoded query or form string.
 */
package org.zalrotor.yjgj.utils.util.xutils.http.client.util;

import org.apache.http.NameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public final class URLEncodedUtils {

    private URLEncodedUtils() {
    }

    /**
     * 拼成 k=v&k2=v2，名称和值都按 charset 做 URL 编码（空格为 '+'），null 值视为空串。
     */
    public static String format(List<? extends NameValuePair> parameters, String charset) {
        StringBuilder sb = new StringBuilder();
        // Both a null list and an empty list give an empty string; with an empty list the loop
        // simply never runs.
        if (parameters == null) {
            return "";
        }
        for (NameValuePair pair : parameters) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(pair.getName(), charset)).append('=').append(encode(pair.getValue(), charset));
        }
        return sb.toString();
    }

    private static String encode(String s, String charset) {
        if (s == null) {
            return "";
        }
        try {
            // A null charset falls back to UTF-8. For example, name "a b" and value "x&y" give
            // a+b=x%26y. An unknown charset name comes out as an IllegalArgumentException.
            return URLEncoder.encode(s, charset == null ? "UTF-8" : charset);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
