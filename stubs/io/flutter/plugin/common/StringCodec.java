/*
 * Stand-in for the Flutter engine, which cannot run here: it cannot run the Dart pages, so
 * MethodChannel records each invokeMethod and lets the run that plays the Dart side deliver calls.
 */
package io.flutter.plugin.common;

/** Messages sent as plain strings. */
public final class StringCodec implements MessageCodec<String> {
    /**
     * Encodes nothing here, unlike Flutter's UTF-8 codec.
     */
    public static final StringCodec INSTANCE = new StringCodec();

    private StringCodec() {
    }
}
