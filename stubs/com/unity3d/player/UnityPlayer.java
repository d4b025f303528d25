/*
 * Stand-in for the Unity engine's UnityPlayer: the engine is not here, so UnitySendMessage keeps
 * each message (game object, method, text) for a run to read, and hands it to a listener if one
 * is set.
 */
package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

public class UnityPlayer {
    public static final List<String[]> sentMessages = Collections.synchronizedList(new ArrayList<String[]>());
    public static volatile Consumer<String[]> listener;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String[] sent = {gameObject, method, message};
        // Recorded for the listener; Unity instead calls the method on that game object.
        sentMessages.add(sent);
        Consumer<String[]> current = listener;
        if (current != null) {
            current.accept(sent);
        }
    }
}
