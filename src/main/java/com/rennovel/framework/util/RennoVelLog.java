/*
 * Gate in front of android.util.Log: d, i and e forward the tag and message while setOpenLog(true)
 * is in effect and drop them otherwise.
 */
package com.rennovel.framework.util;

import android.util.Log;

/**
 * The framework's log: android.util.Log lines, written only while the log is open.
 */
public class RennoVelLog {
    /**
     * Off by default; volatile, so a switch made on one thread is seen by callers on other
     * threads.
     */
    private static volatile boolean openLog = false;

    public static void setOpenLog(boolean open) {
        openLog = open;
    }

    public static void d(String tag, String msg) {
        if (openLog) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (openLog) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (openLog) {
            Log.e(tag, msg);
        }
    }
}
