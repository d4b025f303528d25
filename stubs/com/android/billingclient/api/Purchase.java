/*
 * Stand-in for Google Play Billing, a billing service that cannot be had here: it connects,
 * answers sku queries from a catalogue that is empty unless a test fills it, owns no purchases,
 * and answers a billing flow unpaid; only a test's own call (BillingClient.payNextFlow) makes it pay.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** A purchase, read from its JSON (orderId, productId, purchaseToken, packageName). */
public final class Purchase {
    private final String json;
    private final String signature;
    private final JSONObject parsed;

    public Purchase(String json, String signature) throws JSONException {
        this.json = json;
        this.signature = signature;
        this.parsed = new JSONObject(json);
    }

    public String getOrderId() {
        return parsed.optString("orderId");
    }

    public String getSku() {
        return parsed.optString("productId");
    }

    public String getPurchaseToken() {
        return parsed.optString("purchaseToken");
    }

    public String getPackageName() {
        return parsed.optString("packageName");
    }

    public String getOriginalJson() {
        return json;
    }

    public String getSignature() {
        return signature;
    }

    /** The purchases owned. */
    public static final class PurchasesResult {
        /**
         * Holds only the list; the library's PurchasesResult also carries a BillingResult and a
         * response code.
         */
        private final List<Purchase> purchases;

        PurchasesResult(List<Purchase> purchases) {
            this.purchases = purchases;
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }
}
