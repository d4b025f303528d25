/*
 * Stops the runtime's finalizer watchdog on API 26 and 27 only, then logs the outcome and, in
 * debug mode, shows it in a toast. Every reflective failure is caught, so a runtime that lacks
 * these members only reports that the watchdog was not stopped.
 */
package com.py.tools;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import java.lang.reflect.Method;

/**
 * On Android 8.0 and 8.1 the runtime's FinalizerWatchdogDaemon kills the app when a finalize() of
 * a leaked service binder (Google services) runs too long. There, and only there, the watchdog is
 * stopped through reflection.
 */
public class FixAndroidOCrash {
    private static final String TAG = "FixAndroidOCrash";

    public static void TryFix(boolean debugMode, Activity activity) {
        String outcome;
        int sdk = Build.VERSION.SDK_INT;
        // On any other API level the reflection is skipped and only the outcome is logged.
        if (sdk != Build.VERSION_CODES.O && sdk != Build.VERSION_CODES.O_MR1) {
            outcome = "not needed on API " + sdk;
        } else {
            try {
                Class<?> daemon = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
                java.lang.reflect.Field instance = daemon.getDeclaredField("INSTANCE");
                instance.setAccessible(true);
                Object watchdog = instance.get(null);
                // INSTANCE holds the running watchdog. getDeclaredMethod sees only members
                // declared by that one class, so stop is looked up on the superclass.
                Method stop = daemon.getSuperclass().getDeclaredMethod("stop");
                stop.setAccessible(true);
                stop.invoke(watchdog);
                outcome = "FinalizerWatchdogDaemon stopped";
            } catch (Throwable e) {
                outcome = "FinalizerWatchdogDaemon not stopped: " + e;
            }
        }
        Log.d(TAG, outcome);
        if (debugMode && activity != null) {
            Toast.makeText(activity, TAG + ": " + outcome, Toast.LENGTH_SHORT).show();
        }
    }
}
