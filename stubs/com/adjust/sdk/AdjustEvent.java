/*
 * Stand-in for Adjust, an attribution service that cannot be had here: trackEvent keeps each
 * event in Adjust.trackedEvents for a run to read.
 */
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/** An event with its token, optional revenue and order id, and callback parameters. */
public class AdjustEvent {
    public final String eventToken;
    public Double revenue;
    public String currency;
    public String orderId;
    public final Map<String, String> callbackParameters = new LinkedHashMap<>();

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void addCallbackParameter(String key, String value) {
        // Stores even null or empty keys and values, which Adjust rejects.
        callbackParameters.put(key, value);
    }
}
