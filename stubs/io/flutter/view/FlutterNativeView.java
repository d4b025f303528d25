/*
 * Stand-in for the Flutter engine, which cannot run here: it cannot run the Dart pages, so
 * MethodChannel records each invokeMethod and lets the run that plays the Dart side deliver calls.
 */
package io.flutter.view;

import android.content.Context;

/** The engine instance behind a FlutterView; no engine runs here. */
public class FlutterNativeView {
    public FlutterNativeView(Context context) {
    }
}
