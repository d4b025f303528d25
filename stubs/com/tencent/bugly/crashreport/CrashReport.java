/*
 * Stand-in for Bugly's crash reporting, a crash-report service that cannot be had here: it
 * reports nothing and keeps what it was given (app id, debug flag, strategy, app version) for a
 * run to read.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static volatile String appId;
    public static volatile boolean debugMode;
    public static volatile UserStrategy strategy;
    public static volatile String appVersion;

    public static class UserStrategy {
        public boolean uploadProcess;

        public UserStrategy(Context context) {
        }

        public UserStrategy setUploadProcess(boolean uploadProcess) {
            this.uploadProcess = uploadProcess;
            return this;
        }
    }

    /**
     * Only stores the arguments; Bugly's initCrashReport starts catching and uploading crashes.
     */
    public static void initCrashReport(Context context, String id, boolean debug, UserStrategy userStrategy) {
        appId = id;
        debugMode = debug;
        strategy = userStrategy;
    }

    public static void setAppVersion(Context context, String version) {
        appVersion = version;
    }
}
