/*
 * Immutable pair of the HTTP status and the body, which HttpUtils fills with the response text.
 */
package com.rennovel.framework.util.http;

/**
 * A successful answer: its status code and body.
 */
public class ResponseInfo<T> {
    public final int statusCode;
    public final T result;

    public ResponseInfo(int statusCode, T result) {
        this.statusCode = statusCode;
        this.result = result;
    }
}
