/*
 * Stand-in for the Flutter engine, which cannot run here: it cannot run the Dart pages, so
 * MethodChannel records each invokeMethod and lets the run that plays the Dart side deliver calls.
 */
package io.flutter.view;

/** Where the Dart bundle is and which entry point to run. */
public class FlutterRunArguments {
    public String bundlePath;
    public String entrypoint;
}
