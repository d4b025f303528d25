/*
 * Stand-in for Google Play Billing, a billing service that cannot be had here: it connects,
 * answers sku queries from a catalogue that is empty unless a test fills it, owns no purchases,
 * and answers a billing flow unpaid; only a test's own call (BillingClient.payNextFlow) makes it pay.
 */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
