/*
 * Implements in-app purchases for the framework on top of the Google Play Billing client. onCreate
 * connects the client, and a successful setup sets the connected flag that gates plan refresh,
 * payment and consumption. SKU details fetched by refreshSDKPayPlans are cached in skuMap and
 * reported as pay plans. Purchases from the billing flow or from re-querying owned items are
 * cached in purchaseMap by order id and passed to the pay service for platform verification.
 * Consumption then removes them from the cache. Each purchase also triggers ad events through
 * ADService, with the price taken from the cached SKU details.
 */
package com.sdk.googlePlay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.calteto.unitesdkbase.NativeContext;
import com.calteto.unitesdkbase.NativeParam;
import com.calteto.unitesdkbase.sdk.BaseSDK;
import com.calteto.unitesdkbase.sdk.SDKType;
import com.calteto.unitesdkbase.sdk.sdkpay.SDKPayGameOrder;
import com.calteto.unitesdkbase.sdk.sdkpay.SDKPayPFOrder;
import com.calteto.unitesdkbase.sdk.sdkpay.SDKPayPFOrders;
import com.calteto.unitesdkbase.sdk.sdkpay.SDKPayPlan;
import com.calteto.unitesdkbase.sdk.sdkpay.SDKPayService;
import com.sdk.ad.ADService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class GooglePlaySDK extends BaseSDK implements PurchasesUpdatedListener{

    static String TAG = "GooglePlaySDK";


    /**
     * SKU ID列表.
     */
    private HashMap<String, SkuDetails> skuMap = new HashMap<>();
    /**
     * Purchases not yet consumed, keyed by Play order id; sdkConsume looks them up by that id, and
     * the consume callback removes them.
     */
    private HashMap<String, Purchase> purchaseMap = new HashMap<>();
    private BillingClient billingClient;
    private HashMap<String, SDKPayPlan> payPlanMap;
    private Purchase currSubsPurchase;
    /**
     * Becomes true only when billing setup reports OK; while false, refresh, pay and consume calls
     * are silently ignored.
     */
    private boolean connected = false;
    /**
     * Set by enterGame so onResume re-checks purchases only once the game has been entered.
     */
    private boolean entered = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Billing library requires pending purchases to be enabled before build; registering
        // this object routes all purchase results to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(NativeContext.get().getContext()).enablePendingPurchases().setListener(this).build();
        Log.w(TAG, "onCreate billingClientStateListener");
        // The connection is asynchronous, so connected stays false until onBillingSetupFinished
        // runs.
        billingClient.startConnection(billingClientStateListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.w(TAG, "onActivityResult requestCode:" + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void changeSDKLanguage(String language) {

    }

    @Override
    public void sdkInit() {

    }

    @Override
    public void sdkLogin(List<NativeParam> data) {

    }

    @Override
    public void sdkLogout() {


    }

    @Override
    public void onResume() {
        Log.w(TAG, "onResume ... connected:" + connected);
        super.onResume();
        // Re-querying on every resume picks up purchases completed or left unconsumed while the
        // app was in the background.
        if(entered){
            checkPurchases();
        }
    }

    @Override
    public void enterGame() {
        // Setting the flag first lets later resumes repeat the check.
        entered = true;
        checkPurchases();
    }

    /**
     * Each parameter's value, via toString, is one INAPP SKU id. When not connected nothing is
     * queried, so payPlansRefreshed is not signalled for this call.
     */
    @Override
    public void refreshSDKPayPlans(List<NativeParam> param) {
        Log.w(TAG, "refreshSDKPayPlans ... connected:" + connected);
        for (Iterator iter = param.iterator(); iter.hasNext(); ) {
            NativeParam val = (NativeParam) iter.next();
            Log.w(TAG, "refreshSDKPayPlans ... ======== input  param.getValue().toString:" + val.getValue().toString());
        }
        if (connected) {
            List<String> skuList = new ArrayList<String>();
            for (Iterator iter = param.iterator(); iter.hasNext(); ) {
                NativeParam val = (NativeParam) iter.next();
                skuList.add(val.getValue().toString());
            }
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
            // Results arrive on skuDetailsResponseListener, which fills skuMap and the pay plans.
            billingClient.querySkuDetailsAsync(params.build(), skuDetailsResponseListener);
        }

    }

    @Override
    public void sdkPay(SDKPayGameOrder sdkPayGameOrder) {
        Log.w(TAG, "sdkPay ... connected:" + connected + ", sdkPayGameOrder.getProductCode():" + sdkPayGameOrder.getProductCode());
        if (connected) {
            // A purchase of this product that is still unconsumed is resent to the platform
            // instead of starting a new flow, because Play will not sell an owned, unconsumed item
            // again.
            if (purchaseMap.size() > 0) {
                for (Iterator iter = purchaseMap.values().iterator(); iter.hasNext(); ) {
                    Purchase purchase = (Purchase) iter.next();
                    if (TextUtils.equals(purchase.getSku(), sdkPayGameOrder.getProductCode())) {
                        Log.w(TAG, "sdkPay ... handlePurchase:");
                        handlePurchase(purchase);
                        return;
                    }
                }
            }
            // Depends on refreshSDKPayPlans having cached this product's details; the outcome is
            // delivered later to onPurchasesUpdated.
            SkuDetails skuDetails = skuMap.get(sdkPayGameOrder.getProductCode());
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .build();
            billingClient.launchBillingFlow(NativeContext.get().getContext(), billingFlowParams);
        }
    }

    @Override
    public void sdkConsume(String orderID) {
        Log.w(TAG, "sdkConsume ... connected:" + connected);
        if (connected) {
            Purchase purchase = purchaseMap.get(orderID);
            if (purchase == null) {
                Log.e(TAG, "sdkConsume ... purchase is null!");
                return;
            }
            consumePurchase(purchase);
        }
    }

    /**
     * Converts micros to a decimal price: 990000 micros gives 990000 / 1000000.0 = 0.99. It then
     * sends FIRSTRECHARGE followed by RECHARGE with price, currency and order id. If the SKU has
     * no cached details, skuInfo is null, the call throws, and the catch skips both events.
     */
    private void handlePurchaseForAd(Purchase purchase) {

        String sku = purchase.getSku();
        String orderId = purchase.getOrderId();
        SkuDetails skuInfo = skuMap.get(sku);
        try {
            Log.w(TAG, "handlePurchase ... skuDetails.getOriginalJson():" + skuInfo.getOriginalJson());
            long priceAmountMicros = skuInfo.getPriceAmountMicros();
            Log.w(TAG, "handlePurchase ... getPriceAmountMicros:" + priceAmountMicros);
            double price = priceAmountMicros / 1000000.0;

            //第一次充值事件
            List<NativeParam> firstEventParams = new ArrayList<NativeParam>();
            // The event name goes first because setAdEvent reads the event type only from index 0.
            firstEventParams.add(new NativeParam("eventName", "FIRSTRECHARGE"));
            ADService.get().setAdEvent(firstEventParams);
            //充值事件
            List<NativeParam> payEventParams = new ArrayList<NativeParam>();
            payEventParams.add(new NativeParam("eventName", "RECHARGE"));
            payEventParams.add(new NativeParam("price", price));
            payEventParams.add(new NativeParam("currency", skuInfo.getPriceCurrencyCode()));
            payEventParams.add(new NativeParam("orderId", orderId));
            ADService.get().setAdEvent(payEventParams);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ad events are sent first. Then one platform order is built with the data needed for
     * server-side verification and stored before sdkPaySucceed, so the success handler can read
     * it.
     */
    private void handlePurchase(Purchase purchase) {
        handlePurchaseForAd(purchase);
        SDKPayPFOrder pfOrder = new SDKPayPFOrder(SDKType.GOOGLE, purchase.getOrderId());
        pfOrder.setPayParam("purchaseOriginalJson", purchase.getOriginalJson());
        pfOrder.setPayParam("purchaseSignature", purchase.getSignature());
        pfOrder.setPayParam("purchaseToken", purchase.getPurchaseToken());
        pfOrder.setPayParam("packageName", purchase.getPackageName());
        pfOrder.setPayParam("productId", purchase.getSku());
        getSDKPayService().setPFOrder(pfOrder);
        getSDKPayService().sdkPaySucceed();
    }

    private void consumePurchase(Purchase purchase) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
        // Completion is reported to consumeResponseListener, which removes the purchase from
        // purchaseMap.
        billingClient.consumeAsync(consumeParams, consumeResponseListener);
    }


    /**
     * check Purchases.
     */
    private void checkPurchases() {
        // Collects every owned INAPP purchase into one batch for platform verification and
        // re-sends ad events for each one. A null or empty result returns early, and CheckOrders
        // is not called.
        Log.w(TAG, "checkPurchases ... connected:" + connected);

        // Returns the client's cached purchases synchronously rather than through a callback.
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);

        //PF校验
        SDKPayPFOrders orders = new SDKPayPFOrders(SDKType.GOOGLE);
        if (purchasesResult == null) {
            Log.w(TAG, "checkPurchases ... purchasesResult is null!");
            return;
        }
        if (purchasesResult.getPurchasesList() == null) {
            Log.w(TAG, "checkPurchases ... purchasesResult.getPurchasesList is null!");
            return;
        }
        if (purchasesResult.getPurchasesList().size() <= 0) {
            Log.w(TAG, "checkPurchases ... purchasesResult.getPurchasesList().size() <= 0!");
            return;
        }
        for (Iterator iter = purchasesResult.getPurchasesList().iterator(); iter.hasNext(); ) {
            Purchase val = (Purchase) iter.next();
            // An existing entry for the same order id is kept, so the first purchase object cached
            // wins.
            if (!purchaseMap.containsKey(val.getOrderId())) {
                purchaseMap.put(val.getOrderId(), val);
            }
            SDKPayPFOrder pfOrder = new SDKPayPFOrder(SDKType.GOOGLE, val.getOrderId());
            pfOrder.setPayParam("purchaseOriginalJson", val.getOriginalJson());
            pfOrder.setPayParam("purchaseSignature", val.getSignature());
            pfOrder.setPayParam("purchaseToken", val.getPurchaseToken());
            pfOrder.setPayParam("packageName", val.getPackageName());
            pfOrder.setPayParam("productId", val.getSku());
            orders.AddOrder(pfOrder);

            handlePurchaseForAd(val);
        }
        getSDKPayService().CheckOrders(orders);
    }



    /**
     * Only an OK setup sets connected; a failed setup is logged, leaves the flag unchanged and is
     * not retried here.
     */
    private BillingClientStateListener billingClientStateListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            Log.w(TAG, "onBillingSetupFinished");
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                connected = true;
            } else {
                Log.w(TAG, "onBillingSetupFinished billingResult.getResponseCode():" + billingResult.getResponseCode());
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
            // Reconnects with the same listener, so a later OK setup sets connected again.
            billingClient.startConnection(billingClientStateListener);
        }
    };

    /**
     * On success, each returned SKU is cached once and added to the pay service as a plan, with
     * its formatted price string used for both price and description. payPlansRefreshed runs
     * whether or not the query succeeded, so the caller is always told the refresh finished.
     */
    private SkuDetailsResponseListener skuDetailsResponseListener = (billingResult, skuDetailsList) -> {
        Log.w(TAG, "skuDetailsResponseListener");
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && skuDetailsList != null) {
            for (Iterator iter = skuDetailsList.iterator(); iter.hasNext(); ) {
                SkuDetails val = (SkuDetails) iter.next();
                String sku = val.getSku();
                String priceDesc = val.getPrice();
                Log.w(TAG, "skuDetailsResponseListener sku:" + sku);
                Log.w(TAG, "skuDetailsResponseListener priceDesc:" + priceDesc);
                if (!skuMap.containsKey(sku)) {
                    skuMap.put(sku, val);
                }

                SDKPayPlan payPlan = new SDKPayPlan();
                payPlan.setProductCode(sku);
                payPlan.setPrice(val.getPrice());
                payPlan.setPriceDesc(priceDesc);
                payPlan.setCurrency(val.getPriceCurrencyCode());

                getSDKPayService().addPayPlan(payPlan);
            }
        } else {
            Log.w(TAG, "skuDetailsResponseListener billingResult.getResponseCode():" + billingResult.getResponseCode());
        }
        getSDKPayService().payPlansRefreshed();
    };

    private AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = (billingResult) -> {
        purchaseMap.remove(currSubsPurchase.getOrderId());
    };

    private ConsumeResponseListener consumeResponseListener = (billingResult, purchaseToken) -> {
        // The callback supplies only a purchase token, so the cached purchase is found by scanning
        // for a matching token. Its removal happens whatever result code is returned.
        Purchase consumed = null;
        if (purchaseMap.size() > 0) {
            for (Iterator iter = purchaseMap.values().iterator(); iter.hasNext(); ) {
                Purchase purchase = (Purchase) iter.next();
                if (TextUtils.equals(purchase.getPurchaseToken(), purchaseToken)) {
                    consumed = purchase;
                    break;
                }
            }
        }
        if (consumed != null) {
            purchaseMap.remove(consumed.getOrderId());
        }

    };

    /**
     * On OK, only purchases whose order id is not yet cached are stored and handled, so a repeated
     * delivery of the same order is ignored. A user cancel and any other error code both report
     * sdkPayFail.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                if (!purchaseMap.containsKey(purchase.getOrderId())) {
                    purchaseMap.put(purchase.getOrderId(), purchase);
                    handlePurchase(purchase);
                }
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.d(TAG, "用户取消支付");
            getSDKPayService().sdkPayFail();
        } else {
            Log.d(TAG, "支付失败，支付失败的返回码：" + billingResult.getResponseCode());
            getSDKPayService().sdkPayFail();
        }
    }

    /**
     * Looked up from NativeContext on each call rather than stored in a field.
     */
    private SDKPayService getSDKPayService(){
        return NativeContext.get().getSDKPayService();
    }

}
