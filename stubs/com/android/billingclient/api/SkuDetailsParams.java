/*
 * Stand-in for Google Play Billing, a billing service that cannot be had here: it connects,
 * answers sku queries from a catalogue that is empty unless a test fills it, owns no purchases,
 * and answers a billing flow unpaid; only a test's own call (BillingClient.payNextFlow) makes it pay.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/** Which skus a query asks for. */
public final class SkuDetailsParams {
    final List<String> skus;

    private SkuDetailsParams(List<String> skus) {
        this.skus = skus;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private List<String> skus = new ArrayList<>();

        public Builder setSkusList(List<String> skus) {
            this.skus = new ArrayList<>(skus);
            return this;
        }

        public Builder setType(String type) {
            // The type is ignored here; the library keeps it and queries only skus of that type,
            // in-app or subscription.
            return this;
        }

        public SkuDetailsParams build() {
            return new SkuDetailsParams(skus);
        }
    }
}
