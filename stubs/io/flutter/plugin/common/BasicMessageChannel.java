/*
 * Stand-in for the Flutter engine, which cannot run here: it cannot run the Dart pages, so
 * MethodChannel records each invokeMethod and lets the run that plays the Dart side deliver calls.
 */
package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A one-way message channel; what is sent is kept for a run to read. */
public final class BasicMessageChannel<T> {
    public static final List<String> sent = Collections.synchronizedList(new ArrayList<String>());
    private final String name;

    /**
     * The messenger and codec are ignored, unlike Flutter, which encodes and sends through the
     * messenger.
     */
    public BasicMessageChannel(BinaryMessenger messenger, String name, MessageCodec<T> codec) {
        this.name = name;
    }

    public void send(T message) {
        sent.add(name + ":" + message);
    }
}
