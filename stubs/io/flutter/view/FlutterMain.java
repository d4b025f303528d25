/*
 * Stand-in for the Flutter engine, which cannot run here: it cannot run the Dart pages, so
 * MethodChannel records each invokeMethod and lets the run that plays the Dart side deliver calls.
 */
package io.flutter.view;

import android.content.Context;

/** The engine's loader: nothing to load here. */
public final class FlutterMain {
    private static boolean initialized;

    public static void startInitialization(Context applicationContext) {
        initialized = true;
    }

    public static void ensureInitializationComplete(Context applicationContext, String[] args) {
        if (!initialized) {
            throw new IllegalStateException("startInitialization was not called");
        }
    }

    /**
     * Returns a fixed relative name, whereas Flutter's gives the bundle's path from its
     * initialization.
     */
    public static String findAppBundlePath() {
        return "flutter_assets";
    }
}
