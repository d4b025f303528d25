/*
 * Stand-in for Google Play Billing, a billing service that cannot be had here: it connects,
 * answers sku queries from a catalogue that is empty unless a test fills it, owns no purchases,
 * and answers a billing flow unpaid; only a test's own call (BillingClient.payNextFlow) makes it pay.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The billing client; its answers come on the main looper, as the real service's do. */
public final class BillingClient {
    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    private static final Map<String, SkuDetails> catalogue = new LinkedHashMap<>();
    private static final List<Purchase> owned = new ArrayList<>();
    private static Purchase nextPayment;
    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** A test's own call: the store sells this product. */
    public static synchronized void addToCatalogue(SkuDetails details) {
        catalogue.put(details.getSku(), details);
    }

    /** A test's own call: the next billing flow is paid with this purchase, which is then owned. */
    public static synchronized void payNextFlow(Purchase purchase) {
        nextPayment = purchase;
    }

    /** Empties the catalogue and the purchases, as on a new device. */
    public static synchronized void reset() {
        catalogue.clear();
        owned.clear();
        nextPayment = null;
    }

    /**
     * The context is ignored here, unlike Play Billing.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds without enablePendingPurchases or a listener, where Play Billing's build() throws
         * IllegalArgumentException.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /**
     * Always answers OK and never reports a disconnect, unlike Play Billing's service connection,
     * which can fail or drop.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        main.post(new Runnable() {
            public void run() {
                stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
            }
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (String sku : params.skus) {
                if (catalogue.containsKey(sku)) {
                    found.add(catalogue.get(sku));
                }
            }
        }
        main.post(new Runnable() {
            public void run() {
                responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), found);
            }
        });
    }

    /**
     * Opens no purchase screen, unlike Play Billing, and ignores the params: a purchase queued by
     * payNextFlow is owned and reported OK, else USER_CANCELED with null.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final Purchase paid;
        synchronized (BillingClient.class) {
            paid = nextPayment;
            nextPayment = null;
            if (paid != null) {
                owned.add(paid);
            }
        }
        main.post(new Runnable() {
            public void run() {
                if (paid != null) {
                    List<Purchase> purchases = new ArrayList<>();
                    purchases.add(paid);
                    listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), purchases);
                } else {
                    listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
                }
            }
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener responseListener) {
        boolean found = false;
        synchronized (BillingClient.class) {
            for (Iterator<Purchase> it = owned.iterator(); it.hasNext(); ) {
                if (it.next().getPurchaseToken().equals(params.purchaseToken)) {
                    it.remove();
                    found = true;
                }
            }
        }
        final int code = found ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        main.post(new Runnable() {
            public void run() {
                responseListener.onConsumeResponse(new BillingResult(code), params.purchaseToken);
            }
        });
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        synchronized (BillingClient.class) {
            return new Purchase.PurchasesResult(new ArrayList<>(owned));
        }
    }
}
