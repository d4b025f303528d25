/*
 * Stand-in for Adjust, an attribution service that cannot be had here: trackEvent keeps each
 * event in Adjust.trackedEvents for a run to read.
 */
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Adjust {
    public static final List<AdjustEvent> trackedEvents = Collections.synchronizedList(new ArrayList<AdjustEvent>());

    public static void trackEvent(AdjustEvent event) {
        // Nothing is sent, unlike Adjust, which reports the event.
        trackedEvents.add(event);
    }
}
