/*
 * Cancellation flag plus the Future of a running request. cancel sets the flag first, then
 * interrupts the task if its Future is already set. Delivery code reads isCancelled to swap the
 * outcome for onCancelled.
 */
package com.rennovel.framework.util.http;

import java.util.concurrent.Future;

/**
 * The handle of a request under way; cancel() stops it, and its callback then gets only
 * onCancelled.
 */
public class HttpHandler<T> {
    private volatile boolean cancelled;
    /**
     * volatile, so a cancel on any thread sees the Future that send stored.
     */
    private volatile Future<?> future;

    public void setFuture(Future<?> future) {
        this.future = future;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        cancelled = true;
        Future<?> running = future;
        if (running != null) {
            running.cancel(true);
        }
    }
}
