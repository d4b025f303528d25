/*
 * Stand-in for the Flutter engine, which cannot run here: it cannot run the Dart pages, so
 * MethodChannel records each invokeMethod and lets the run that plays the Dart side deliver calls.
 */
package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A named two-way channel. invokeMethod is recorded in {@link #invocations} (with its Result, so
 * a run can answer it); {@link #deliver} plays a call from the Dart side.
 */
public final class MethodChannel {
    /** One call the native side made towards Dart. */
    public static final class Invocation {
        public final String channel;
        public final String method;
        public final Object arguments;
        public final Result result;

        Invocation(String channel, String method, Object arguments, Result result) {
            this.channel = channel;
            this.method = method;
            this.arguments = arguments;
            this.result = result;
        }
    }

    public static final List<Invocation> invocations = Collections.synchronizedList(new ArrayList<Invocation>());
    private static final Map<String, MethodChannel> channels = new HashMap<>();

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    private final String name;
    private MethodCallHandler handler;

    /**
     * The messenger is ignored and the channel is kept by name, so a later channel with the same
     * name replaces it for deliver; Flutter instead registers handlers with the messenger.
     */
    public MethodChannel(BinaryMessenger messenger, String name) {
        this.name = name;
        synchronized (channels) {
            channels.put(name, this);
        }
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        this.handler = handler;
    }

    /**
     * Nothing reaches Dart and result is never called unless a run answers the recorded
     * Invocation, unlike Flutter, which sends the call through the messenger.
     */
    public void invokeMethod(String method, Object arguments, Result result) {
        invocations.add(new Invocation(name, method, arguments, result));
    }

    /**
     * Plays the Dart side: calls the handler of the channel named with {"data": data}. Returns
     * what the handler answered ("success", "error" or "notImplemented"), or null for no answer.
     */
    public static String deliver(String channelName, String method, String data) {
        MethodChannel channel;
        synchronized (channels) {
            channel = channels.get(channelName);
        }
        if (channel == null || channel.handler == null) {
            throw new IllegalStateException("no handler on channel " + channelName);
        }
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("data", data);
        final String[] answer = new String[1];
        channel.handler.onMethodCall(new MethodCall(method, arguments), new Result() {
            public void success(Object result) { answer[0] = "success"; }
            public void error(String code, String message, Object details) { answer[0] = "error"; }
            public void notImplemented() { answer[0] = "notImplemented"; }
        });
        return answer[0];
    }
}
