/*
 * Checked exception for a failed request, carrying an int code beside the message and cause.
 * HttpUtils sets the code to the HTTP status, or to 0 when the request threw.
 */
package com.rennovel.framework.util.exception;

/**
 * A failed HTTP request: the status code (0 when no answer came) and what went wrong.
 */
public class HttpException extends Exception {
    private final int exceptionCode;

    public HttpException(int exceptionCode, String message, Throwable cause) {
        super(message, cause);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
