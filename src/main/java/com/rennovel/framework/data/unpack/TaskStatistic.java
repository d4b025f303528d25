/*
 * Snapshots a CostTimeTask's name, attempt count, timing and outcome at construction, turning the
 * outcome into a readable message; later changes to the task are not seen.
 */
package com.rennovel.framework.data.unpack;

public class TaskStatistic {
    private String name;
    private int times;
    private long costTime;
    private long sleepTime;
    private boolean success;
    private String message;

    public TaskStatistic(CostTimeTask ct) {
        this.name = ct.name();
        this.times = ct.getTimes();
        this.costTime = ct.getCostTime();
        this.sleepTime = ct.getSleepTime();
        this.success = ct.isSuccess();
        if (this.success) {
            this.message = "Success";
        } else {
            Throwable t = ct.getCause();
            if (null == t) {
                this.message = "Unknow Reason";
            } else {
                // Class.toString yields the word class and the full name, which precedes the
                // throwable's message.
                String className = String.valueOf(t.getClass());
                this.message = className + " | message : " + t.getMessage();
            }
        }

    }

    public String getName() {
        return this.name;
    }

    public int getTimes() {
        return this.times;
    }

    public long getCostTime() {
        return this.costTime;
    }

    public long getSleepTime() {
        return this.sleepTime;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public String getMessage() {
        return this.message;
    }
}
