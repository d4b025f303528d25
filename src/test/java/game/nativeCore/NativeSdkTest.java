/*
 * Exercises the native SDK layer behind NativeAPIForUnity, with the test playing the Flutter user
 * center. start builds an activity and initializes NativeContext with an SDK from SDKFactory and a
 * listener that parses every outgoing message into sent. It then sends the platform data and runs
 * onCreate and the ad service. Calls from Java to Dart are read from MethodChannel.invocations,
 * and Dart's replies are injected with dart(). Most flows need the FLUTTER_INITED then INITED
 * handshake first, and in every assertion a reply code of 100 counts as success and 500 as
 * failure. tearDown resets the shared singletons through TestState.
 */
package game.nativeCore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.calteto.unitesdkbase.NativeContext;
import com.galmetec.UCenterManager;
import com.galmetec.core.service.AppServiceType;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.py.game.TestState;
import com.sdk.SDKFactory;
import com.sdk.ad.ADService;
import com.selvaren.lorbelio.BaseLorbeLio;
import com.selvaren.lorbelio.LorbeLioService;
import com.selvaren.lorbelio.LorbeLioType;
import com.selvaren.lorbelio.UniteServiceType;
import com.selvaren.lorbelio.login.UniteLoginParams;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.FlutterView;

/** The native SDK layer as GameActivity joins it, with this test's activity and connection. */
@RunWith(RobolectricTestRunner.class)
public class NativeSdkTest {
    /**
     * dart() delivers replies on this channel name, so it has to match the channel the native side
     * listens on.
     */
    static final String CHANNEL = "com.galmetec.flutter";
    /**
     * Outgoing messages in arrival order. After start, the first one is INIT_SDK_PFDATA.
     */
    private final List<JSONObject> sent = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        start(Activity.class);
    }

    private void start(Class<? extends Activity> type) {
        activity = Robolectric.buildActivity(type).setup().get();
        // Each message is turned into JSON through toJson. A JSONException is rethrown unchecked
        // because the lambda cannot throw a checked exception.
        NativeContext.get().init(activity, SDKFactory.createSDK(), msg -> {
            try {
                sent.add(new JSONObject(msg.toJson()));
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
        });
        // This runs after init, so the listener is already in place to receive INIT_SDK_PFDATA.
        SDKFactory.initSDKPFData();
        NativeContext.get().getSDK().onCreate(null);
        ADService.get().init(activity);
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() throws Exception {
        TestState.reset();
    }

    private JSONObject last() {
        return sent.get(sent.size() - 1);
    }

    private static MethodChannel.Invocation lastCall() {
        // The list grows across every call made in the test, so its last entry is the latest call
        // from Java to Dart.
        return MethodChannel.invocations.get(MethodChannel.invocations.size() - 1);
    }

    private static JSONObject lastCallMessage() throws Exception {
        // The arguments are themselves a JSON string, whose content field tests parse a second
        // time.
        return new JSONObject((String) lastCall().arguments);
    }

    /** Plays the Dart side: a message of the given type, code and content. */
    public static void dart(String type, int code, String content) throws Exception {
        // The code is sent as a string, for example "100", not as a number.
        JSONObject msg = new JSONObject().put("type", type).put("code", String.valueOf(code)).put("content", content);
        MethodChannel.deliver(CHANNEL, "call", msg.toString());
        ShadowLooper.idleMainLooper();
    }

    private static boolean flutterShown() {
        // The Flutter view counts as shown only while it is attached to a parent.
        FlutterView view = ((com.galmetec.core.flutter.FlutterService) UCenterManager.getIns().getContext()
                .getService(AppServiceType.FLUTTER)).getView();
        return view.getParent() != null;
    }

    private void handshake() throws Exception {
        dart("FLUTTER_INITED", 100, "");
        dart("INITED", 100, "");
    }

    @Test
    public void startSendsThePfDataAndBuildsOneSignInSdkPerType() throws Exception {
        assertEquals("INIT_SDK_PFDATA", sent.get(0).getString("type"));
        // The platform data is nested as a JSON string inside content, so it is parsed a second
        // time.
        JSONObject pf = new JSONObject(sent.get(0).getString("content"));
        assertEquals("YOUR_PF_APP_ID", pf.getString("marking"));
        assertEquals("v1", pf.getString("sdkVersion"));
        LorbeLioService unite = UCenterManager.getIns().getContext().getService(UniteServiceType.UNITE);
        // The unite service must hold a sign-in SDK for Google, Facebook and Twitter, and none for
        // Apple.
        for (LorbeLioType type : new LorbeLioType[]{LorbeLioType.GOOGLE, LorbeLioType.FACEBOOK, LorbeLioType.TWITTER}) {
            assertTrue(type.getName(), unite.hasSDK(type));
        }
        assertFalse(unite.hasSDK(LorbeLioType.APPLE));
    }

    @Test
    public void sdkInitSucceedsOnceBothTheHandshakeAndTheCallHappened() throws Exception {
        // sdkInit alone sends nothing beyond the platform data, so sent keeps its single entry
        // until Dart answers.
        NativeAPIForUnity.sdkInit();
        ShadowLooper.idleMainLooper();
        assertEquals(1, sent.size());
        // FLUTTER_INITED with 100 shows the Flutter view and sends INIT with the global config.
        // INITED then hides it, emits SDK_INIT_SUCCEED, and is followed by a CHANGE_LANGUAGE call.
        dart("FLUTTER_INITED", 100, "");
        assertTrue(flutterShown());
        assertEquals("INIT", lastCall().method);
        JSONObject global = new JSONObject(lastCallMessage().getString("content"));
        assertEquals("demo_user_center_app", global.getString("appID"));
        assertEquals("RELEASE", global.getString("envMode"));
        assertEquals("[\"GUEST\",\"EMAIL\",\"GOOGLE\",\"FACEBOOK\",\"TWITTER\"]", global.getJSONArray("loginTypes").toString());
        dart("INITED", 100, "");
        assertFalse(flutterShown());
        assertEquals("SDK_INIT_SUCCEED", last().getString("type"));
        assertEquals("CHANGE_LANGUAGE", MethodChannel.invocations.get(MethodChannel.invocations.size() - 1).method);
    }

    @Test
    public void handshakeBeforeSdkInitAlsoSucceedsAndAFailedOneFails() throws Exception {
        // Reversing the order, with the handshake first and sdkInit second, must still end in
        // SDK_INIT_SUCCEED.
        handshake();
        assertEquals(1, sent.size());
        NativeAPIForUnity.sdkInit();
        ShadowLooper.idleMainLooper();
        assertEquals("SDK_INIT_SUCCEED", last().getString("type"));

        // The test rebuilds everything within itself: reset state, clear sent and run setUp again.
        // A FLUTTER_INITED reply of 500 must then give SDK_INIT_FAIL.
        TestState.reset();
        sent.clear();
        setUp();
        dart("FLUTTER_INITED", 500, "");
        assertEquals("SDK_INIT_FAIL", last().getString("type"));
    }

    /** An app that configures no bind types: its bindTypes string is empty. */
    public static class NoBindTypesActivity extends Activity {
        private Resources resources;

        @Override
        public Resources getResources() {
            // The wrapper is built once and cached. It blanks only the string whose id matches
            // bindTypes and passes every other id through.
            if (resources == null) {
                Resources base = super.getResources();
                int bindTypes = base.getIdentifier("bindTypes", "string", getPackageName());
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        return id == bindTypes ? "" : super.getString(id);
                    }
                };
            }
            return resources;
        }
    }

    @Test
    public void anAppWithNoBindTypesStartsWithAnEmptyList() throws Exception {
        // setUp has already started one activity, so state is reset and sent cleared before this
        // one starts.
        TestState.reset();
        sent.clear();
        start(NoBindTypesActivity.class);
        dart("FLUTTER_INITED", 100, "");
        JSONObject global = new JSONObject(lastCallMessage().getString("content"));
        // An empty bindTypes string must give an empty array, while the five login types stay
        // unchanged.
        assertEquals("[]", global.getJSONArray("bindTypes").toString());
        assertEquals(5, global.getJSONArray("loginTypes").length());
    }

    private void login(String type) {
        // Login parameters are a JSON array of key/value pairs, with the account type under
        // accountType.
        NativeAPIForUnity.sdkLogin("[{\"key\":\"accountType\",\"value\":\"" + type + "\"}]");
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void sdkLoginThroughTheUserCenter() throws Exception {
        handshake();
        login("GUEST");
        assertEquals("LOGIN", lastCall().method);
        assertEquals("GUEST", lastCallMessage().getString("content"));
        assertTrue(flutterShown());
        // A successful LOGINED hides the view. It maps idToken and accessToken into authParams
        // pairs, in that order, under sdkType "indra".
        dart("LOGINED", 100, "{\"idToken\":\"id-1\",\"accessToken\":\"ac-1\"}");
        assertFalse(flutterShown());
        assertEquals("SDK_LOGIN_SUCCEED", last().getString("type"));
        JSONObject content = new JSONObject(last().getString("content"));
        assertEquals("indra", content.getString("sdkType"));
        assertEquals("[{\"key\":\"idToken\",\"value\":\"id-1\"},{\"key\":\"accessToken\",\"value\":\"ac-1\"}]",
                content.getJSONArray("authParams").toString());

        login("EMAIL");
        // A failed LOGINED and a CANCEL_LOGIN both give SDK_LOGIN_FAIL.
        dart("LOGINED", 500, "{\"code\":\"7\",\"msg\":\"bad password\"}");
        assertEquals("SDK_LOGIN_FAIL", last().getString("type"));
        login("EMAIL");
        dart("CANCEL_LOGIN", 100, "");
        assertEquals("SDK_LOGIN_FAIL", last().getString("type"));
        // MOBILE is not among the login types, so it fails at once without calling the channel,
        // and the invocation count stays the same.
        int calls = MethodChannel.invocations.size();
        sent.clear();
        login("MOBILE");
        assertEquals("SDK_LOGIN_FAIL", last().getString("type"));
        assertEquals(calls, MethodChannel.invocations.size());
    }

    @Test
    public void otherSdkSignInsReportTheirOutcomeToFlutter() throws Exception {
        handshake();
        login("GOOGLE");
        dart("LOGIN_OTHER_SDK", 100, "GOOGLE");
        // A cancelled activity result for the Google sign-in reports code 500 to Flutter through
        // OTHER_SDK_LOGINED.
        NativeContext.get().getSDK().onActivityResult(1000001, Activity.RESULT_CANCELED, null);
        assertEquals("OTHER_SDK_LOGINED", lastCall().method);
        assertEquals(500, lastCallMessage().getInt("code"));

        // Once an account is provided, a RESULT_OK result reports code 100, with content that
        // includes the account id.
        GoogleSignIn.provideAccount(new GoogleSignInAccount("google-id"));
        dart("LOGIN_OTHER_SDK", 100, "GOOGLE");
        NativeContext.get().getSDK().onActivityResult(1000001, Activity.RESULT_OK, null);
        JSONObject other = new JSONObject(lastCallMessage().getString("content"));
        assertEquals(100, lastCallMessage().getInt("code"));
        assertTrue(other.toString(), other.toString().contains("google-id"));

        dart("LOGIN_OTHER_SDK", 100, "FACEBOOK");
        // Cancelled Facebook and Twitter results, under those libraries' request codes, also
        // report 500.
        NativeContext.get().getSDK().onActivityResult(com.facebook.login.LoginManager.LOGIN_REQUEST_CODE, Activity.RESULT_CANCELED, null);
        assertEquals(500, lastCallMessage().getInt("code"));
        dart("LOGIN_OTHER_SDK", 100, "TWITTER");
        NativeContext.get().getSDK().onActivityResult(com.twitter.sdk.android.core.identity.TwitterAuthClient.AUTH_REQUEST_CODE, Activity.RESULT_CANCELED, null);
        assertEquals("OTHER_SDK_LOGINED", lastCall().method);
        assertEquals(500, lastCallMessage().getInt("code"));
    }

    @Test
    public void logoutBindingLanguageAndCertification() throws Exception {
        handshake();
        login("GUEST");
        // A login that succeeds, even with empty tokens, comes before logout, which sends LOGOUT
        // and reports SDK_LOGOUTED when Dart answers.
        dart("LOGINED", 100, "{}");
        NativeAPIForUnity.sdkLogout();
        ShadowLooper.idleMainLooper();
        assertEquals("LOGOUT", lastCall().method);
        dart("LOGOUTED", 100, "");
        assertEquals("SDK_LOGOUTED", last().getString("type"));

        // Bound accounts come only from SEND_BIND_ACCOUNTS, so GOOGLE is unbound until that
        // message arrives.
        assertFalse(NativeAPIForUnity.isBindAccount("GOOGLE"));
        dart("SEND_BIND_ACCOUNTS", 100, "{\"accounts\":[{\"accountType\":\"GOOGLE\"}]}");
        assertTrue(NativeAPIForUnity.isBindAccount("GOOGLE"));
        // bindAccount sends BIND_ACCOUNT with the type. The code from the ACCOUNT_BOUND reply is
        // passed on unchanged in ON_SDK_BIND, both 100 and 500.
        NativeAPIForUnity.bindAccount("FACEBOOK");
        ShadowLooper.idleMainLooper();
        assertEquals("BIND_ACCOUNT", lastCall().method);
        assertEquals("FACEBOOK", lastCallMessage().getString("content"));
        dart("ACCOUNT_BOUND", 100, "");
        assertEquals("ON_SDK_BIND", last().getString("type"));
        assertEquals(100, last().getInt("code"));
        NativeAPIForUnity.bindAccount("TWITTER");
        ShadowLooper.idleMainLooper();
        dart("ACCOUNT_BOUND", 500, "");
        assertEquals(500, last().getInt("code"));

        NativeAPIForUnity.changeSDKLanguage("JP");
        ShadowLooper.idleMainLooper();
        assertEquals("CHANGE_LANGUAGE", lastCall().method);
        assertEquals("JP", lastCallMessage().getString("content"));

        // Certification shows the Flutter view with SHOW_CERTIFICATION, and the
        // CERTIFICATION_SHOWED reply hides it.
        UCenterManager.getIns().certification(true);
        assertEquals("SHOW_CERTIFICATION", lastCall().method);
        assertTrue(flutterShown());
        dart("CERTIFICATION_SHOWED", 100, "");
        assertFalse(flutterShown());
    }

    /**
     * The purchase is written in the store's JSON form. Its orderId and purchaseToken must
     * reappear in the order that the pay result reports.
     */
    private static final String PURCHASE =
            "{\"orderId\":\"GPA.1\",\"productId\":\"gems60\",\"purchaseToken\":\"tok1\",\"packageName\":\"com.py.game\"}";

    private void refreshPlans() throws Exception {
        // Only gems60 is in the catalogue. The plan keyed p1 gets price "$0.99" and USD from it,
        // while gems600 under p2 gets a plan with no price.
        BillingClient.addToCatalogue(new SkuDetails("{\"productId\":\"gems60\",\"price\":\"$0.99\","
                + "\"price_amount_micros\":990000,\"price_currency_code\":\"USD\"}"));
        NativeAPIForUnity.refreshSDKPayPlans("[{\"key\":\"p1\",\"value\":\"gems60\"},{\"key\":\"p2\",\"value\":\"gems600\"}]");
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void payPlansComeFromTheStoreCatalogue() throws Exception {
        refreshPlans();
        assertEquals("SDK_PAY_GET_PAY_PLAN", last().getString("type"));
        JSONArray plans = new JSONArray(last().getString("content"));
        assertEquals(2, plans.length());
        for (int i = 0; i < plans.length(); i++) {
            JSONObject plan = new JSONObject(plans.getString(i));
            if (plan.getString("productCode").equals("gems60")) {
                assertEquals("p1", plan.getString("productID"));
                assertEquals("$0.99", plan.getString("price"));
                assertEquals("USD", plan.getString("currency"));
            } else {
                assertEquals("gems600", plan.getString("productCode"));
                assertFalse(plan.has("price"));
            }
        }
    }

    @Test
    public void payIsUnpaidUnlessTheStorePaysThenOrdersAreCheckedAndConsumed() throws Exception {
        refreshPlans();
        // With no purchase queued, the store does not pay. The result says paySucceed "false" and
        // no Adjust event is tracked.
        NativeAPIForUnity.sdkPay("{\"productCode\":\"gems60\"}");
        ShadowLooper.idleMainLooper();
        assertEquals("SDK_PAY_FINISHED", last().getString("type"));
        assertEquals("false", new JSONObject(last().getString("content")).getString("paySucceed"));
        assertTrue(Adjust.trackedEvents.isEmpty());

        // The queued purchase completes the next flow. Two events follow, the second with revenue
        // 0.99, that is 990000 micros divided by 1,000,000, in USD, and order GPA.1.
        BillingClient.payNextFlow(new Purchase(PURCHASE, "sig"));
        NativeAPIForUnity.sdkPay("{\"productCode\":\"gems60\"}");
        ShadowLooper.idleMainLooper();
        JSONObject paid = new JSONObject(last().getString("content"));
        assertEquals("true", paid.getString("paySucceed"));
        JSONObject order = new JSONObject(paid.getString("order"));
        assertEquals("GPA.1", order.getString("sdkPayOrderNo"));
        assertTrue(order.getJSONArray("payParams").toString().contains("\"value\":\"tok1\""));
        assertEquals(2, Adjust.trackedEvents.size());
        assertEquals("evt011", Adjust.trackedEvents.get(0).eventToken);
        AdjustEvent recharge = Adjust.trackedEvents.get(1);
        assertEquals("evt012", recharge.eventToken);
        assertEquals(0.99, recharge.revenue, 1e-9);
        assertEquals("USD", recharge.currency);
        assertEquals("GPA.1", recharge.orderId);

        // Entering the game reports the order that has not been consumed yet, through
        // SDK_PAY_CHECK_ORDER.
        NativeAPIForUnity.enterGame();
        ShadowLooper.idleMainLooper();
        assertEquals("SDK_PAY_CHECK_ORDER", last().getString("type"));
        assertTrue(last().getString("content").contains("GPA.1"));

        // After the order is consumed, onResume sends nothing further, so it is no longer
        // reported.
        NativeAPIForUnity.sdkConsume("GPA.1");
        ShadowLooper.idleMainLooper();
        int count = sent.size();
        NativeContext.get().getSDK().onResume();
        ShadowLooper.idleMainLooper();
        assertEquals(count, sent.size());
    }

    @Test
    public void adEventsCarryTheirTokenRevenueAndCallbackParameters() {
        // eventName selects the token. For LOGIN the other keys become callback parameters. For
        // RECHARGE the price, here the JSON number 6.5, sets the revenue, along with the currency
        // and orderId. An unknown name tracks nothing, so only two events are counted.
        NativeAPIForUnity.setAdEvent("[{\"key\":\"eventName\",\"value\":\"LOGIN\"},{\"key\":\"roleId\",\"value\":\"r1\"},"
                + "{\"key\":\"userChannel\",\"value\":\"u1\"}]");
        NativeAPIForUnity.setAdEvent("[{\"key\":\"eventName\",\"value\":\"RECHARGE\"},{\"key\":\"price\",\"value\":6.5},"
                + "{\"key\":\"currency\",\"value\":\"EUR\"},{\"key\":\"orderId\",\"value\":\"o-9\"}]");
        NativeAPIForUnity.setAdEvent("[{\"key\":\"eventName\",\"value\":\"NO_SUCH_EVENT\"}]");
        ShadowLooper.idleMainLooper();
        assertEquals(2, Adjust.trackedEvents.size());
        AdjustEvent login = Adjust.trackedEvents.get(0);
        assertEquals("evt002", login.eventToken);
        assertNull(login.revenue);
        // eventName does not appear among the callback parameters. Only roleId and userChannel do.
        assertEquals("{roleId=r1, userChannel=u1}", login.callbackParameters.toString());
        AdjustEvent recharge = Adjust.trackedEvents.get(1);
        assertEquals(6.5, recharge.revenue, 1e-9);
        assertEquals("o-9", recharge.orderId);
    }

    @Test
    public void gameDataChannelsRoleEventsAndLifecycleReachTheSdks() throws Exception {
        // The string values are parsed into typed fields: "12" gives 12, "1" gives 1 and "true"
        // gives true.
        NativeAPIForUnity.updateGameData("{\"playerName\":\"hero\",\"playerLevel\":\"12\",\"newUser\":\"true\",\"gender\":\"1\"}");
        assertEquals("hero", NativeContext.get().getGameData().getPlayerName());
        assertEquals(1, NativeContext.get().getGameData().getGender());
        assertEquals(12, NativeContext.get().getGameData().getPlayerLevel());
        assertTrue(NativeContext.get().getGameData().getNewUser());
        assertEquals("demo_user_channel", NativeAPIForUnity.getUserChannel());
        assertEquals("demo_sub_channel", NativeAPIForUnity.getSubChannel());
        assertEquals("demo_raw_channel", NativeAPIForUnity.getRawChannel());
        NativeAPIForUnity.createRole();
        NativeAPIForUnity.playerLevelUp();
        ShadowLooper.idleMainLooper();

        handshake();
        LorbeLioService unite = UCenterManager.getIns().getContext().getService(UniteServiceType.UNITE);
        List<String> hooks = new ArrayList<>();
        // The added Apple SDK records which lifecycle hooks reach it. Its other methods do
        // nothing.
        unite.addSDK(new BaseLorbeLio(LorbeLioType.APPLE) {
            public void init() { }
            public void login(UniteLoginParams params) { }
            public void logout() { hooks.add("logout"); }
            public void destroy() { }
            public void sdkConsume(String item) { }
            public void refreshSDKPayPlans(List<String> plans) { }
            public void onStart() { hooks.add("start"); }
            public void onRestart() { hooks.add("restart"); }
        });
        // no sign-in has started, so there is no sign-in SDK to log out of
        unite.logout();
        com.calteto.unitesdkbase.sdk.BaseSDK sdk = NativeContext.get().getSDK();
        sdk.onStart();
        sdk.onRestart();
        // Only the start and restart hooks fire, and "logout" is absent from the list.
        assertEquals(List.of("start", "restart"), hooks);
        sdk.onResume();
        sdk.onPause();
        sdk.onStop();
        assertNotNull(UCenterManager.getIns().getContext());
        // onDestroy clears the user center's context, which is still set just before the call.
        sdk.onDestroy();
        assertNull(UCenterManager.getIns().getContext());
    }
}
