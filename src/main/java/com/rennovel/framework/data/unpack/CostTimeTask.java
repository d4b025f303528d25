package com.rennovel.framework.data.unpack;

import android.util.Log;

/**
 * Timing base for unpack steps. getCostTime is -1 until stop runs.
 */
public abstract class CostTimeTask {
    private long costTime = -1;
    private long startAt;
    protected int times;
    private long sleepTime;

    public CostTimeTask() {
    }

    protected void start() {
        this.startAt = System.currentTimeMillis();
    }

    protected void stop() {
        this.costTime = System.currentTimeMillis() - this.startAt;
    }

    public abstract String name();

    public abstract boolean isSuccess();

    public abstract Throwable getCause();

    public long getSleepTime() {
        return this.sleepTime;
    }

    public long getStartAt() {
        return this.startAt;
    }

    public long getCostTime() {
        return this.costTime;
    }

    public int getTimes() {
        return this.times;
    }

    /**
     * Adds the requested time even if the sleep is cut short. An interrupt is logged and the
     * thread's interrupt flag set again, so the caller's loop sees it.
     */
    protected void sleep(long time) {
        try {
            this.sleepTime += time;
            Thread.sleep(time);
        } catch (InterruptedException e) {
            Log.e("unpak", "", e);
            Thread.currentThread().interrupt();
        }

    }
}
