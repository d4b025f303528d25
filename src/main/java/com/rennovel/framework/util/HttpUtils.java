/*
 * Runs each HTTP request on a shared cached thread pool and posts its outcome to the main looper.
 * send submits a task that calls request, which builds the URL, sets headers, writes an optional
 * form body and reads the response text. The task then routes that text through deliver, to
 * onSuccess for a 2xx status or through fail to onFailure. The returned HttpHandler holds the
 * task's Future. deliver checks its cancelled flag on the main thread, so a cancelled request
 * reports only onCancelled.
 */
package com.rennovel.framework.util;

import android.os.Handler;
import android.os.Looper;

import com.rennovel.framework.util.exception.HttpException;
import com.rennovel.framework.util.http.HttpHandler;
import com.rennovel.framework.util.http.RequestParams;
import com.rennovel.framework.util.http.ResponseInfo;
import com.rennovel.framework.util.http.callback.RequestCallBack;
import com.rennovel.framework.util.http.client.HttpRequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends HTTP requests with HttpURLConnection off the UI thread and answers on the main looper.
 */
public class HttpUtils {
    /**
     * Shared by every instance; the cached pool grows with concurrent requests and reuses idle
     * threads.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Used for both the connect timeout and the read timeout, in milliseconds.
     */
    private final int timeoutMs;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HttpUtils(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    /**
     * The body comes back as the response's text in ResponseInfo.result; a status outside 2xx,
     * or no answer, ends in onFailure.
     */
    @SuppressWarnings("unchecked")
    public <T> HttpHandler<T> send(final HttpRequest.HttpMethod method, final String url,
                                   final RequestParams params, final RequestCallBack<T> callBack) {
        final HttpHandler<T> handler = new HttpHandler<>();
        handler.setFuture(EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // A one-slot array lets request hand back the status code alongside the body
                    // it returns.
                    final int[] status = new int[1];
                    final String body = request(method, url, params, status);
                    // Integer division picks the 2xx band: 204 / 100 is 2 and succeeds, while 304
                    // / 100 is 3 and goes to fail.
                    if (status[0] / 100 == 2) {
                        deliver(handler, callBack, new Runnable() {
                            @Override
                            public void run() {
                                // The cast is unchecked: whatever T the callback declares, result
                                // holds the body String.
                                callBack.onSuccess(new ResponseInfo<T>(status[0], (T) body));
                            }
                        });
                    } else {
                        // A non-2xx answer still passes the body, read from the error stream for
                        // 4xx and 5xx, as msg.
                        fail(handler, callBack, new HttpException(status[0], "HTTP " + status[0], null), body);
                    }
                } catch (IOException | RuntimeException e) {
                    // Connection, timeout and URL errors carry code 0, since no status was
                    // received.
                    fail(handler, callBack, new HttpException(0, e.toString(), e), e.toString());
                }
            }
        }));
        return handler;
    }

    private String request(HttpRequest.HttpMethod method, String url, RequestParams params, int[] status)
            throws IOException {
        // params may be null, in which case there is no query, no header and no body.
        String query = params == null ? "" : params.getQueryString();
        if (!query.isEmpty()) {
            url = url + (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setRequestMethod(method.name());
            if (params != null) {
                for (Map.Entry<String, String> header : params.getHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            String form = params == null ? null : params.getFormBody();
            if (form != null) {
                // doOutput must be set before getOutputStream for a body to be allowed. The body
                // is fully written and closed before the status is read.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            status[0] = connection.getResponseCode();
            // For status 400 and above, HttpURLConnection gives the body through getErrorStream,
            // and getInputStream would throw. getErrorStream can return null when there is no
            // body, which yields "".
            InputStream in = status[0] >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                return "";
            }
            try (InputStream stream = in) {
                return new String(FileUtil.readAll(stream), "UTF-8");
            }
        } finally {
            // Runs in finally, so the connection is released whether reading succeeded or threw.
            connection.disconnect();
        }
    }

    private <T> void fail(HttpHandler<T> handler, final RequestCallBack<T> callBack,
                          final HttpException error, final String msg) {
        deliver(handler, callBack, new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }

    private <T> void deliver(final HttpHandler<T> handler, final RequestCallBack<T> callBack,
                             final Runnable outcome) {
        // With no callback nothing is posted: the request still runs, but its result is dropped.
        if (callBack == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The flag is read on the main thread at delivery time. A cancel() made after the
                // worker finished, but before this runnable runs, still turns the outcome into
                // onCancelled.
                if (handler.isCancelled()) {
                    callBack.onCancelled();
                } else {
                    outcome.run();
                }
            }
        });
    }
}
