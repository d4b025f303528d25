/*
 * Stand-in for the Flutter engine, which cannot run here: it cannot run the Dart pages, so
 * MethodChannel records each invokeMethod and lets the run that plays the Dart side deliver calls.
 */
package io.flutter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;

/** The view the Dart pages would draw on: a plain SurfaceView; it draws no frame. */
public class FlutterView extends SurfaceView implements BinaryMessenger {
    private final PluginRegistry pluginRegistry = new PluginRegistry() {
    };

    public FlutterView(Context context, AttributeSet attrs, FlutterNativeView nativeView) {
        super(context, attrs);
    }

    /**
     * Runs no Dart code, unlike Flutter's, which starts the entry point from the bundle.
     */
    public void runFromBundle(FlutterRunArguments args) {
    }

    public PluginRegistry getPluginRegistry() {
        return pluginRegistry;
    }

    public void setInitialRoute(String route) {
    }

    /**
     * Route changes reach no Dart navigator here.
     */
    public void pushRoute(String route) {
    }

    public void onFirstFrame() {
    }

    public void onPostResume() {
    }

    public void onStart() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void destroy() {
    }
}
