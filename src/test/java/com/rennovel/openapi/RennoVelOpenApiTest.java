/*
 * Drives RennoVelOpenApi end to end under Robolectric, with the demo plug-in configured for the
 * test app. Callbacks registered on the singleton append short strings to events. Static helpers
 * idle the main looper, reach the latest AlertDialog, click its items and buttons, and find the
 * float view among the window manager's views. The demo plug-in answers most calls with a list
 * dialog whose item index picks an outcome, so each test clicks an item and then reads the newest
 * event. Because RennoVelManager keeps last-call times for login, logout, pay and init, repeated
 * calls within one test reset them first by reflection. tearDown resets shared state through
 * TestState.
 */
package com.rennovel.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;

import com.py.game.TestState;
import com.rennovel.framework.RennoVelManager;
import com.rennovel.framework.RennoVelPayInfo;
import com.rennovel.framework.callbacklistener.IExitCallBack;
import com.rennovel.framework.callbacklistener.IInitCallBack;
import com.rennovel.framework.callbacklistener.ILoginCallBack;
import com.rennovel.framework.callbacklistener.ILogoutCallBack;
import com.rennovel.framework.callbacklistener.IPayCallBack;
import com.rennovel.framework.callbacklistener.IShowLogoCallBack;
import com.rennovel.framework.callbacklistener.ISwitchAccountCallBack;
import com.rennovel.framework.data.GameRoleInfo;
import com.rennovel.framework.data.LoginSdk;
import com.rennovel.framework.data.PaySdk;
import com.rennovel.framework.platform.RennoVelPlatformManager;
import com.rennovel.framework.data.SdkVersion;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.rennovel.framework.callbacklistener.IExtendCallBack;
import com.rennovel.framework.util.StringUtil;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RennoVelOpenApiTest {
    /**
     * One list shared by every callback in call order. Tests either compare the whole list, which
     * starts with "init" after initialized(), or read its last entry.
     */
    private final List<String> events = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        TestState.reset();
    }

    public static void idle() {
        // Runs every task already queued on the main looper. Plug-in dialogs and callbacks posted
        // there appear only after this call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the app id and key from the manifest meta-data, with defaults 0 and "", passes them to
     * init and idles the looper. On return events holds "init".
     */
    private Activity initialized() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RennoVelOpenApi api = RennoVelOpenApi.getInstance();
        api.setInitCallBack(new IInitCallBack() {
            public void onSuccess() { events.add("init"); }
            public void onFailed(String code, String msg) { events.add("initFailed " + code); }
        });
        api.init(activity, String.valueOf(api.getIntMetaData(activity, "indra_appid", 0)), api.getMetaData(activity, "indra_key", ""));
        idle();
        return activity;
    }

    /** What the demo plug-in has logged so far. */
    private static List<String> pluginLog() {
        List<String> reached = new ArrayList<>();
        // Only entries logged under the plug-in class name as tag are collected, in logging order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("com.rennovel.forDemo.PluginImpl")) {
            reached.add(item.msg);
        }
        return reached;
    }

    @Test
    public void applicationStartLoadsTheConfigAndThePlugin() {
        // Nothing in this test starts the plug-in, so jar_name and both lifecycle log lines must
        // already be present from application start.
        assertEquals("com.rennovel.forDemo.PluginImpl", LoginSdk.getInstance().getData("jar_name", ""));
        List<String> reached = pluginLog();
        assertTrue(reached.toString(), reached.contains("attachBaseContext"));
        assertTrue(reached.toString(), reached.contains("applicationOnCreate"));
    }

    @Test
    public void switchAccountBeforeInitReachesThePluginWithTheGivenActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RennoVelOpenApi.getInstance().isOpenLog(true);
        // switchAccount runs without any init call, and the plug-in must still log "switch" for
        // the given activity.
        RennoVelManager.getInstance().switchAccount(activity);
        idle();
        List<String> reached = pluginLog();
        assertTrue(reached.toString(), reached.contains("switch"));
    }

    @Test
    public void initReachesThePluginOnceWithinTwoSeconds() {
        Activity activity = initialized();
        assertEquals(List.of("init"), events);
        assertEquals("demo(v1.0.0)", SdkVersion.getInstance().getData("third_version_demo", ""));
        assertEquals("framework(v1.0.0)", SdkVersion.getInstance().getData("frame_version_framework", ""));
        // A second init with valid arguments, right after the first, must add no further "init"
        // event.
        RennoVelOpenApi.getInstance().init(activity, "100001", "key");
        idle();
        assertEquals(List.of("init"), events);
        // An empty game id fails at once with a toast, so no idle is needed before reading it.
        RennoVelOpenApi.getInstance().init(activity, "", "key");
        assertEquals("sdk 初始化失败！！indra_gameId未配置！", ShadowToast.getTextOfLatestToast());
    }

    /** Lets the next call through RennoVelManager's two-second throttle. */
    public static void unthrottle() throws Exception {
        // The names must match RennoVelManager's private fields exactly, or getDeclaredField
        // throws and the test fails. Setting each time to 0 makes the previous call look long
        // past.
        for (String name : new String[]{"mLastLoginTime", "mLastLogoutTime", "mLastPayTime", "mLastInitTime"}) {
            Field field = RennoVelManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(RennoVelManager.getInstance(), 0L);
        }
    }

    public static AlertDialog dialog() {
        // ShadowAlertDialog keeps only the most recently shown dialog, so after a click this
        // returns whichever dialog that click opened.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    public static String title() {
        // String.valueOf turns a null title into "null" instead of throwing.
        return String.valueOf(shadowOf(dialog()).getTitle());
    }

    public static void pick(int item) {
        // The idle after the click lets the plug-in's posted callback or follow-up dialog run.
        shadowOf(dialog()).clickOnItem(item);
        idle();
    }

    public static void confirm() {
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The float view that FloatUtil added to the activity's window, or null. */
    public static View floatView(Activity activity) {
        // The window manager's shadow lists every view added to the window. The float view is
        // matched by simple class name because its class is not referenced here.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        for (View view : windows.getViews()) {
            if (view.getClass().getSimpleName().equals("FloatView")) {
                return view;
            }
        }
        return null;
    }

    private void listen() {
        // Each setter returns the API, so the calls chain. Every callback method records a
        // distinct tag, plus the code or order id that identifies its case.
        RennoVelOpenApi.getInstance()
                .setLoginCallBack(new ILoginCallBack() {
                    public void onSuccess(String info) { events.add("login"); }
                    public void onCancel() { events.add("loginCancel"); }
                    public void onFailed(String code, String msg) { events.add("loginFailed " + code); }
                })
                .setLogoutCallBack(new ILogoutCallBack() {
                    public void onSuccess(String msg) { events.add("logout"); }
                    public void onFailed(String code, String msg) { events.add("logoutFailed"); }
                })
                .setSwitchAccountCallBack(new ISwitchAccountCallBack() {
                    public void onSuccess(String info) { events.add("switch"); }
                    public void onCancel() { events.add("switchCancel"); }
                    public void onFailed(String code, String msg) { events.add("switchFailed " + code); }
                })
                .setPayCallBack(new IPayCallBack() {
                    public void onSuccess(String orderId, String productId, String msg) { events.add("paid " + orderId + " " + productId); }
                    public void onFailed(String orderId, String code, String msg) { events.add("payFailed " + orderId); }
                    public void onCancel(String msg) { events.add("payCancel " + msg); }
                })
                .setExitCallBack(new IExitCallBack() {
                    public void onSDKExit(boolean code, String msg) { events.add("exit " + code); }
                    public void onNoExiterProvide() { events.add("noExiter"); }
                });
    }

    @Test
    public void loginDialogGivesEachCallbackAndShowsTheFloatViewOnSuccess() throws Exception {
        Activity activity = initialized();
        listen();
        // Item 0 fails with the plug-in's code, item 1 succeeds and item 2 cancels. The expected
        // array is indexed by the same item number.
        String[] expected = {"loginFailed 账号登录失败", "login", "loginCancel"};
        for (int item = 0; item < 3; item++) {
            // Without the reset, each login after the first would fall within the throttle window
            // and open no dialog.
            unthrottle();
            RennoVelOpenApi.getInstance().login(activity);
            idle();
            assertEquals("sdk登录", title());
            pick(item);
            assertEquals(expected[item], events.get(events.size() - 1));
        }
        // The success at item 1 made the float view visible, and the later cancel leaves it
        // visible.
        assertEquals(View.VISIBLE, floatView(activity).getVisibility());
        // Item 3 opens a further dialog, and confirming it must bring back a dialog with the login
        // title.
        pick(3);
        confirm();
        assertEquals("sdk登录", title());

        RennoVelOpenApi.getInstance().logout(activity);
        idle();
        // Logout both reports through the logout callback and hides the float view with GONE.
        assertEquals("logout", events.get(events.size() - 1));
        assertEquals(View.GONE, floatView(activity).getVisibility());
    }

    private static GameRoleInfo role() {
        GameRoleInfo role = new GameRoleInfo();
        role.setServerID("s1");
        role.setGameRoleID("r1");
        role.setGameRoleName("hero");
        return role;
    }

    private static RennoVelPayInfo payInfo() {
        RennoVelPayInfo pay = new RennoVelPayInfo();
        pay.setCpOrderID("cp-1");
        pay.setGoodsName("gems");
        pay.setCount(60);
        pay.setAmount(6.0);
        return pay;
    }

    @Test
    public void payStartsLoginFirstThenItsDialogGivesEachResult() throws Exception {
        Activity activity = initialized();
        RennoVelOpenApi.getInstance().pay(activity, payInfo(), role());
        // With no pay callback registered, pay is refused with a toast and opens no dialog.
        assertEquals("没有设置支付回调！！请在支付前设置setPayCallBack!", ShadowToast.getTextOfLatestToast());
        listen();
        // No user is logged in yet, so pay first shows the login dialog, and item 1 logs in.
        RennoVelOpenApi.getInstance().pay(activity, payInfo(), role());
        idle();
        assertEquals("sdk登录", title());
        pick(1);

        // Items 1 to 3 give failure, success and cancel. On success the plug-in's own order id
        // arrives as orderId and cp-1 in the productId slot. Failure and cancel both report cp-1.
        String[] expected = {"payFailed cp-1", "paid sdkOrderID274346574513547 cp-1", "payCancel cp-1"};
        for (int item = 1; item <= 3; item++) {
            unthrottle();
            RennoVelOpenApi.getInstance().pay(activity, payInfo(), role());
            idle();
            assertEquals("sdk支付", title());
            pick(item);
            assertEquals(expected[item - 1], events.get(events.size() - 1));
        }
        unthrottle();
        RennoVelOpenApi.getInstance().pay(activity, payInfo(), role());
        idle();
        // Item 0 shows a message with the order details, including cpOrderID. Confirming it
        // returns to the pay list, where item 4 followed by confirm must also lead back to a
        // dialog with the pay title.
        pick(0);
        assertTrue(String.valueOf(shadowOf(dialog()).getMessage()).contains("cpOrderID:cp-1"));
        confirm();
        pick(4);
        confirm();
        assertEquals("sdk支付", title());
    }

    @Test
    public void exitDialogAnswersEachWay() {
        Activity activity = initialized();
        listen();
        // Exit has no last-call time to reset, and three calls in a row each open a dialog. Items
        // 0, 1 and 2 give exit true, exit false and no exiter.
        for (int item = 0; item < 3; item++) {
            RennoVelOpenApi.getInstance().exit(activity);
            idle();
            pick(item);
        }
        assertEquals(List.of("init", "exit true", "exit false", "noExiter"), events);
    }

    @Test
    public void floatViewMenuAndFunctionsReachThePlugin() throws Exception {
        Activity activity = initialized();
        listen();
        RennoVelOpenApi api = RennoVelOpenApi.getInstance();
        // Functions 103 and 104 are supported and 105 is not. Calling 103 shows the float view and
        // 104 hides it again.
        assertTrue(api.isFunctionSupported(103) && api.isFunctionSupported(104));
        assertTrue(!api.isFunctionSupported(105));
        api.callFunction(activity, 103);
        idle();
        View view = floatView(activity);
        assertEquals(View.VISIBLE, view.getVisibility());
        api.callFunction(activity, 104);
        idle();
        assertEquals(View.GONE, view.getVisibility());

        // The role is stored with isCreateRole true, and the float view's message item must show a
        // log containing that flag and the role id.
        api.setGameRoleInfo(activity, role(), true);
        view.findViewById(com.py.game.R.id.indra_tv_message).performClick();
        idle();
        String log = String.valueOf(shadowOf(dialog()).getMessage());
        assertTrue(log, log.contains("isCreateRole:true") && log.contains("r1"));

        // The phone item's dialog reports the test app's package name.
        view.findViewById(com.py.game.R.id.indra_tv_phone).performClick();
        idle();
        assertTrue(String.valueOf(shadowOf(dialog()).getMessage()).contains("packageName: com.py.game"));

        // The switch-account item opens the switch dialog, where item 1 succeeds. The logout item
        // reports through the logout callback.
        view.findViewById(com.py.game.R.id.indra_tv_switch_account).performClick();
        idle();
        assertEquals("sdk切换账号登录", title());
        pick(1);
        assertEquals("switch", events.get(events.size() - 1));

        view.findViewById(com.py.game.R.id.indra_tv_logout).performClick();
        idle();
        assertEquals("logout", events.get(events.size() - 1));
    }

    @Test
    public void showLogoEndsWithOnSuccessWithOrWithoutItsImage() throws Exception {
        Activity activity = initialized();
        RennoVelOpenApi.getInstance().setShowLogoCallBack(new IShowLogoCallBack() {
            public void onSuccess() { events.add("logo"); }
            public void onFailed(String code, String msg) { events.add("logoFailed"); }
            public void onFinished(String msg, int code) { events.add("logoFinished"); }
        });
        // A missing image still ends in onSuccess, and it does so within one idle.
        RennoVelOpenApi.getInstance().showLogo(activity, "missing.png");
        idle();
        assertEquals(List.of("init", "logo"), events);
        // With a real image, the second onSuccess comes later, so the loop polls for up to 5
        // seconds. The list must show a second "logo" and never "logoFinished".
        RennoVelOpenApi.getInstance().showLogo(activity, "logo.png");
        idle();
        long until = System.currentTimeMillis() + 5000;
        while (events.size() < 3 && System.currentTimeMillis() < until) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(List.of("init", "logo", "logo"), events);
    }

    @Test
    public void dataCallsAnswerFromTheAppTheDeviceAndTheManifest() throws Exception {
        Activity activity = initialized();
        RennoVelOpenApi api = RennoVelOpenApi.getInstance();
        File apk = new File(activity.getCacheDir(), "game.apk");
        // A two-entry zip with manifest text "manifest" must give "MD5(manifest)|2": the digest of
        // the manifest entry's bytes, then the entry count.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
            out.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            out.write("manifest".getBytes("UTF-8"));
            out.putNextEntry(new ZipEntry("classes.dex"));
        }
        assertEquals(StringUtil.MD5("manifest") + "|2", api.getSdkData(activity, "GetAndroidManifestMD5AndApkCount", apk.getPath()));
        assertEquals(activity.getFilesDir().getAbsolutePath(), api.getSdkData(activity, "GetDataPath", ""));
        assertEquals("1", api.getSdkData(activity, "AppVersionCode", ""));
        assertEquals("1.0.0", api.getSdkData(activity, "AppVersionName", ""));
        assertEquals("com.py.game", api.getSdkData(activity, "AppIdentifier", ""));
        assertEquals("com.py.game", api.getSdkData(activity, "AppPackName", ""));
        assertTrue(api.getSdkData(activity, "rennovel_config", "").contains("com.rennovel.forDemo.PluginImpl"));
        assertEquals("com.py.game", api.getSdkData(activity, "packageName", "none"));
        // A key the API does not know returns the caller's default unchanged.
        assertEquals("none", api.getSdkData(activity, "unknownKey", "none"));
        assertEquals(java.util.Locale.getDefault().getLanguage(), api.getPhoneInfo(activity, "language"));
        assertTrue(api.getPhoneInfo(activity).contains("\"androidVersion\""));
        // For unknown keys the default string is parsed: "1.5" gives 1.5f, "true" gives true, "7"
        // gives 7, and the unparsable "x" gives 0.
        assertEquals(1.5f, api.getSdkFloatData(activity, "unknownKey", "1.5"), 0f);
        assertTrue(api.getSdkBoolData(activity, "unknownKey", "true"));
        assertEquals(7, api.getSdkIntData(activity, "unknownKey", "7"));
        assertEquals(0, api.getSdkIntData(activity, "unknownKey", "x"));
        assertEquals("demo_channel", api.getChannelId(activity));
        assertEquals("", api.getChannelName(activity));
        assertEquals("v1.0.0", api.getChannelSdkVersion(activity));
        assertEquals("v1.0.0", api.getSdkVersion(activity));
        assertEquals("demo_channel", api.getPlatformConfig("indra_channel_id", ""));

        // an app whose manifest declares no meta-data gets the defaults
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo("com.py.game").applicationInfo.metaData = null;
        // With the app's meta-data cleared, the channel id falls back to "" and int lookups fall
        // back to the caller's default.
        assertEquals("", api.getChannelId(activity));
        assertEquals(-1, api.getIntMetaData(activity, "indra_splash_color", -1));
    }

    @Test
    public void gameUnzipFromAssetsAndFromAnExpansionZipReportsEachPack() throws Exception {
        Activity activity = initialized();
        List<String> packs = java.util.Collections.synchronizedList(new ArrayList<>());
        TreeMap<String, Object> map = new TreeMap<>();
        // The callback is registered under the key "unzip" through extend. Each unpacked pack
        // reports the JSON string "1" to it.
        map.put("unzip", (IExtendCallBack) (name, json) -> packs.add(json));
        RennoVelOpenApi.getInstance().extend(activity, "SetGameUnzipCallBack", map);

        File dest = new File(activity.getFilesDir(), "game");
        // The pack path is relative to the app's assets. awaitIdle waits for the background
        // unpacking before the file contents are checked.
        RennoVelOpenApi.getInstance().setStringData(activity, "gameUnzip", dest.getPath(), new String[]{"packs/demo_pack.zip"});
        com.rennovel.framework.data.unpack.UnpackUtilsTest.awaitIdle();
        assertEquals(List.of("1"), packs);
        assertEquals("level one\n", new String(Files.readAllBytes(new File(dest, "data/level1.txt").toPath()), "UTF-8"));

        File obb = new File(activity.getCacheDir(), "main.1.com.py.game.obb");
        byte[] pack;
        try (java.io.InputStream in = activity.getAssets().open("packs/demo_pack.zip")) {
            pack = in.readAllBytes();
        }
        // The expansion file is a zip holding two copies of the asset pack. Each copy reports
        // once, so the list grows from one "1" to three.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(obb))) {
            out.putNextEntry(new ZipEntry("first.zip"));
            out.write(pack);
            out.putNextEntry(new ZipEntry("second.zip"));
            out.write(pack);
        }
        File obbDest = new File(activity.getFilesDir(), "obb");
        RennoVelOpenApi.getInstance().setStringData(activity, "gameUnzipFromObb", obbDest.getPath(), new String[]{obb.getPath()});
        com.rennovel.framework.data.unpack.UnpackUtilsTest.awaitIdle();
        assertEquals(List.of("1", "1", "1"), packs);
        assertTrue(new File(obbDest, "readme.txt").isFile());
    }

    @Test
    public void withoutALoginPluginInitRestsOnThePayPlugin() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RennoVelOpenApi.getInstance().setInitCallBack(new IInitCallBack() {
            public void onSuccess() { events.add("init"); }
            public void onFailed(String code, String msg) { events.add("initFailed"); }
        });
        // Clearing LoginSdk removes the login plug-in, so init falls back to PaySdk's jar_name. An
        // unknown class name reports a failure, and then the demo plug-in's class succeeds, giving
        // the two events in that order.
        LoginSdk.getInstance().getMap().clear();
        PaySdk.getInstance().setData("jar_name", "no.such.Plugin");
        RennoVelPlatformManager.getInstance().init(activity);
        PaySdk.getInstance().setData("jar_name", "com.rennovel.forDemo.PluginImpl");
        RennoVelPlatformManager.getInstance().init(activity);
        assertEquals(List.of("initFailed", "init"), events);
    }
}
