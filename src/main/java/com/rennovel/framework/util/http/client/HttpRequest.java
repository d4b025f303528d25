/*
 * Holds the HttpMethod enum, whose constant names HttpUtils passes straight to setRequestMethod.
 */
package com.rennovel.framework.util.http.client;

/**
 * HTTP request kinds.
 */
public class HttpRequest {

    public enum HttpMethod {
        GET, POST, PUT, HEAD, MOVE, COPY, DELETE, OPTIONS, TRACE, CONNECT
    }
}
