/*
 * Stand-in for the Flutter engine, which cannot run here: it cannot run the Dart pages, so
 * MethodChannel records each invokeMethod and lets the run that plays the Dart side deliver calls.
 */
package io.flutter.plugin.common;

import java.util.Map;

/** A call from the Dart side: a method name and named arguments. */
public final class MethodCall {
    public final String method;
    private final Map<String, Object> arguments;

    public MethodCall(String method, Map<String, Object> arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        // With null arguments this throws NullPointerException, unlike Flutter, which returns
        // null.
        return (T) arguments.get(key);
    }
}
