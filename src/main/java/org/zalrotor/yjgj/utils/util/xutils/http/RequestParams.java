/*
 * Collects the headers and form fields for one request, each in a list that keeps insertion order
 * and allows repeated names. The Object overload of addBodyParameter hands off to the String or
 * File overload, so every stored value is one of those two types; hasFile and toString rely on
 * that. The getters return read-only views over the live lists, not copies.
 */
package org.zalrotor.yjgj.utils.util.xutils.http;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Request headers and body parameters, kept in insertion order. A parameter value is either a
 * String or a File.
 */
public class RequestParams {

    private final List<Header> headers = new ArrayList<Header>();
    private final List<Map.Entry<String, Object>> bodyParams = new ArrayList<Map.Entry<String, Object>>();

    public RequestParams() {
    }

    public void addHeader(String name, String value) {
        headers.add(new BasicHeader(name, value));
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new AbstractMap.SimpleImmutableEntry<String, Object>(name, value));
    }

    public void addBodyParameter(String name, File file) {
        bodyParams.add(new AbstractMap.SimpleImmutableEntry<String, Object>(name, file));
    }

    /** 非 File 的值按 String.valueOf 发送 */
    public void addBodyParameter(String name, Object value) {
        // A File stays a File so it can still be found by hasFile; anything else becomes
        // String.valueOf(value), so a null value is stored as the text "null".
        if (value instanceof File) {
            addBodyParameter(name, (File) value);
        } else {
            addBodyParameter(name, String.valueOf(value));
        }
    }

    public List<Header> getHeaders() {
        return Collections.unmodifiableList(headers);
    }

    /** Values are String or File. */
    public List<Map.Entry<String, Object>> getBodyParams() {
        return Collections.unmodifiableList(bodyParams);
    }

    public boolean hasFile() {
        for (Map.Entry<String, Object> e : bodyParams) {
            if (e.getValue() instanceof File) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : bodyParams) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            Object v = e.getValue();
            // Files show as their path: name=a and avatar=/tmp/x.png give
            // name=a&avatar=/tmp/x.png. Values are not URL-encoded.
            sb.append(e.getKey()).append('=').append(v instanceof File ? ((File) v).getPath() : v);
        }
        return sb.toString();
    }
}
