/*
 * Collects the parts of one request. Headers keep insertion order, and a repeated name replaces
 * its value. Query and body parameters are ordered name/value pairs, so a repeated name is sent
 * twice. encode turns both lists into form-urlencoded text, which HttpUtils appends to the URL or
 * writes as the body.
 */
package com.rennovel.framework.util.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Headers, query-string parameters and form-body parameters of one request.
 */
public class RequestParams {
    private final Map<String, String> headers = new LinkedHashMap<>();
    /**
     * Each entry is a two-element {name, value} array, as is each entry of bodyParams.
     */
    private final List<String[]> queryParams = new ArrayList<>();
    private final List<String[]> bodyParams = new ArrayList<>();

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void addQueryStringParameter(String name, String value) {
        queryParams.add(new String[]{name, value});
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[]{name, value});
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /** The query parameters URL-encoded as name=value&..., "" when there are none. */
    public String getQueryString() {
        return encode(queryParams);
    }

    /** The form body URL-encoded, or null when there is no body parameter. */
    public String getFormBody() {
        // An empty body list means no body at all, so HttpUtils sets neither doOutput nor a
        // Content-Type.
        return bodyParams.isEmpty() ? null : encode(bodyParams);
    }

    private static String encode(List<String[]> params) {
        StringBuilder text = new StringBuilder();
        try {
            for (String[] param : params) {
                if (text.length() > 0) {
                    text.append('&');
                }
                // URLEncoder applies form encoding, so "a b&c" becomes "a+b%26c". A null value is
                // sent as an empty string: ("k", null) gives "k=".
                text.append(URLEncoder.encode(param[0], "UTF-8")).append('=')
                        .append(URLEncoder.encode(param[1] == null ? "" : param[1], "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this branch is not reached in practice.
            throw new IllegalStateException(e);
        }
        return text.toString();
    }

    @Override
    public String toString() {
        return "headers=" + headers + " query=" + getQueryString() + " body=" + getFormBody();
    }
}
