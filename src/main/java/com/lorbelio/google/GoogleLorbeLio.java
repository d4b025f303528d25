/*
 * Wraps Google sign-in and Play Billing behind BaseLorbeLio. init builds a BillingClient with this
 * class as its purchase listener, starts connecting and reports init success without waiting. The
 * state listener sets connected when setup succeeds and reconnects after a drop. login reuses a
 * last signed-in account that has not expired, or launches the sign-in activity, whose result
 * returns through onActivityResult under LOGIN_CODE. refreshSDKPayPlans fills skuMap
 * asynchronously with product details, while the acknowledge and consume listeners remove entries
 * from purchaseMap, which is keyed by order id.
 */
package com.lorbelio.google;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.selvaren.core.result.ErrorMsg;
import com.selvaren.core.utils.GUtils;
import com.selvaren.lorbelio.BaseLorbeLio;
import com.selvaren.lorbelio.UniteResultCode;
import com.selvaren.lorbelio.LorbeLioType;
import com.selvaren.lorbelio.login.UniteLoginParams;
import com.selvaren.lorbelio.login.UniteLoginResult;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class GoogleLorbeLio extends BaseLorbeLio implements PurchasesUpdatedListener {

    /**
     * Request code that links the sign-in activity result back to this class in onActivityResult.
     */
    private static int LOGIN_CODE = 1000001;
    private BillingClient billingClient;
    /**
     * Set to true only by a successful billing setup; refreshSDKPayPlans does nothing while it is
     * false.
     */
    private boolean connected;
    /**
     * Product details by sku id, filled from query responses; the first details stored for an id
     * are kept.
     */
    private HashMap<String, SkuDetails> skuMap = new HashMap<>();
    private HashMap<String, Purchase> purchaseMap = new HashMap<>();
    private Purchase currSubsPurchase;
    private boolean entered;

    public GoogleLorbeLio(LorbeLioType type) {
        super(type);
    }

    @Override
    public void init() {
        this.billingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build();
        billingClient.startConnection(billingClientStateListener);

        // Reported before billing setup finishes, so connected may still be false when init
        // returns.
        listener.initSucceed();
    }

    @Override
    public void login(UniteLoginParams params) {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        // An expired cached account is treated like no account, so the user sees the sign-in
        // screen again.
        if (account == null || account.isExpired()) {
            // The client id is read from the app's string resources under google_client_id and
            // passed to requestIdToken so that the account carries an id token.
            String clientId = GUtils.getStringsValue(activity, "google_client_id");
            GoogleSignInOptions options = new GoogleSignInOptions
                    .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(clientId)
                    .requestEmail()
                    .build();

            GoogleSignInClient client = GoogleSignIn.getClient(activity, options);
            Intent intent = client.getSignInIntent();
            // The result comes back only if the host forwards its activity results to
            // onActivityResult with this request code.
            activity.startActivityForResult(intent, LOGIN_CODE);
        } else {
            UniteLoginResult loginResult = new UniteLoginResult(getSDKType());
            // Both success paths pass the account's id token to the listener under the key
            // idToken.
            loginResult.addAuthParam("idToken", account.getIdToken());
            listener.loginSucceed(loginResult);
        }
    }

    @Override
    public void logout() {

    }


    @Override
    public void refreshSDKPayPlans(List<String> skuIds) {
        // Queries made before setup succeeds are dropped rather than queued, so callers must call
        // again later.
        if (connected) {
            SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
            // Only the in-app product type is queried.
            builder.setSkusList(skuIds).setType(BillingClient.SkuType.INAPP);
            billingClient.querySkuDetailsAsync(builder.build(), skuDetailsResponseListener);
        }
    }

    @Override
    public void sdkConsume(String orderId) {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes get only the base class handling.
        if (LOGIN_CODE == requestCode) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when sign-in did not succeed, and that becomes a
                // LOGIN_FAIL carrying the exception text.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                UniteLoginResult loginResult = new UniteLoginResult(getSDKType());
                loginResult.addAuthParam("idToken", account.getIdToken());
                listener.loginSucceed(loginResult);
            } catch (ApiException e) {
                listener.loginFail(new ErrorMsg(UniteResultCode.LOGIN_FAIL, e.toString()));
            }
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {

    }

    private BillingClientStateListener billingClientStateListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            // Any other response code leaves connected unchanged, and no retry is started from
            // here.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                connected = true;
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
            // Reconnects with the same listener, so a later successful setup sets connected again.
            billingClient.startConnection(billingClientStateListener);
        }
    };

    private SkuDetailsResponseListener skuDetailsResponseListener = new SkuDetailsResponseListener() {
        @Override
        public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> skuDetailsList) {
            // Failed queries and null lists are skipped without any report.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                for (SkuDetails details : skuDetailsList) {
                    String skuId = details.getSku();
                    // An id that is already present keeps its stored details, so later queries do
                    // not replace them.
                    if (!skuMap.containsKey(skuId)) {
                        skuMap.put(skuId, details);
                    }
                }
            }
        }
    };

    private AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
            // Removes by the order id of currSubsPurchase whatever the response code is.
            purchaseMap.remove(currSubsPurchase.getOrderId());
        }
    };

    private ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
        @Override
        public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String outToken) {
            // Drop the consumed purchase, matched by its token
            Purchase purchase = null;
            // A linear scan is needed because the map is keyed by order id, while the response
            // carries only the purchase token.
            if(purchaseMap.size()>0){
                Collection<Purchase> purchases = purchaseMap.values();
                for (Purchase p : purchases) {
                    if(TextUtils.equals(p.getPurchaseToken(), outToken)){
                        purchase = p;
                        break;
                    }
                }
            }

            // An unknown token leaves the map unchanged; the response code is not checked, so a
            // failed consume also removes the entry.
            if(purchase!=null){
                purchaseMap.remove(purchase.getOrderId());
            }
        }
    };
}
