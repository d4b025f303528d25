/*
 * Stand-in for Google Play Billing, a billing service that cannot be had here: it connects,
 * answers sku queries from a catalogue that is empty unless a test fills it, owns no purchases,
 * and answers a billing flow unpaid; only a test's own call (BillingClient.payNextFlow) makes it pay.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** A product of the catalogue, read from its JSON (productId, price, price_amount_micros, price_currency_code). */
public final class SkuDetails {
    private final String json;
    private final JSONObject parsed;

    public SkuDetails(String json) throws JSONException {
        this.json = json;
        this.parsed = new JSONObject(json);
    }

    public String getSku() {
        return parsed.optString("productId");
    }

    public String getPrice() {
        return parsed.optString("price");
    }

    public long getPriceAmountMicros() {
        return parsed.optLong("price_amount_micros");
    }

    public String getPriceCurrencyCode() {
        return parsed.optString("price_currency_code");
    }

    public String getOriginalJson() {
        return json;
    }
}
