/*
 * Stand-in for the Flutter engine, which cannot run here: it cannot run the Dart pages, so
 * MethodChannel records each invokeMethod and lets the run that plays the Dart side deliver calls.
 */
package io.flutter.plugin.common;

/** How a BasicMessageChannel encodes its messages. */
public interface MessageCodec<T> {
}
