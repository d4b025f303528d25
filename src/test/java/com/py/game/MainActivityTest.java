/*
 * Robolectric tests of MainActivity as the bridge between the game and the SDK layer. Each test
 * starts the activity with start() and drives it through its public calls, and idle() runs the
 * work they post. The tests then check the messages recorded in UnityPlayer.sentMessages, dialogs,
 * captured log lines and started intents. Choice dialogs are answered with pick(index), and
 * unthrottle() is called before each repeated request. TestState.reset() runs after every test,
 * and also between the two starts in buglyFollowsItsConfigKeys.
 */
package com.py.game;

import static com.rennovel.openapi.RennoVelOpenApiTest.dialog;
import static com.rennovel.openapi.RennoVelOpenApiTest.floatView;
import static com.rennovel.openapi.RennoVelOpenApiTest.idle;
import static com.rennovel.openapi.RennoVelOpenApiTest.pick;
import static com.rennovel.openapi.RennoVelOpenApiTest.title;
import static com.rennovel.openapi.RennoVelOpenApiTest.unthrottle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.rennovel.framework.CallBackListenerManager;
import com.rennovel.framework.data.LoginSdk;
import com.rennovel.framework.data.unpack.UnpackUtilsTest;
import com.rennovel.openapi.RennoVelOpenApi;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;

import game.nativeCore.NativeAPIForUnity;
import game.nativeCore.NativeSdkTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so a test can drive lifecycle steps such as pause after start.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @After
    public void tearDown() throws Exception {
        TestState.reset();
    }

    private MainActivity start() {
        // setup() takes the activity through create, start and resume, and idle() then runs what
        // those steps posted.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /** The messages sent to Unity as "object method text", from index on. */
    private static List<String> unity(int from) {
        List<String> lines = new ArrayList<>();
        // Copied under the list's own lock, so the snapshot is taken in one piece even if another
        // thread appends.
        synchronized (UnityPlayer.sentMessages) {
            // Each entry is {object, method, text}, joined with spaces, so "GameRoot",
            // "_onLoginCancel", "" reads "GameRoot _onLoginCancel " with a trailing space.
            for (String[] sent : UnityPlayer.sentMessages.subList(from, UnityPlayer.sentMessages.size())) {
                lines.add(sent[0] + " " + sent[1] + " " + sent[2]);
            }
        }
        return lines;
    }

    private static String lastUnity() {
        List<String> all = unity(0);
        // Throws IndexOutOfBoundsException when nothing has been sent yet.
        return all.get(all.size() - 1);
    }

    @Test
    public void startSendsPfDataAndReplaysTheInitResultOnceTheNameIsSet() throws Exception {
        start();
        String first = unity(0).get(0);
        assertTrue(first, first.startsWith("NativeMsgHub OnMessage "));
        // 23 is the length of "NativeMsgHub OnMessage " (12 + 1 + 9 + 1 characters), so the rest
        // of the line is the JSON payload.
        assertEquals("INIT_SDK_PFDATA", new JSONObject(first.substring(23)).getString("type"));
        int before = UnityPlayer.sentMessages.size();
        // Setting the object name replays the stored init result once, with "{}" as its text.
        activity.setUnityGameObjectName("GameRoot");
        assertEquals(List.of("GameRoot _onInitSuccess {}"), unity(before));
        activity.setUnityGameObjectName("GameRoot");
        // Setting the same name a second time sends nothing more.
        assertEquals(1, unity(before).size());
        // After the name is cleared, an init failure is held back and sent once a name is set
        // again.
        activity.setUnityGameObjectName("");
        CallBackListenerManager.getInstance().getInitCallBack().onFailed("no config", "");
        activity.setUnityGameObjectName("GameRoot");
        assertEquals("GameRoot _onInitFailed {\"msg\":\"no config\"}", lastUnity());

        unthrottle();
        activity.doInit();
        idle();
        // A fresh doInit reports success with empty text, unlike the "{}" of the replay.
        assertEquals("GameRoot _onInitSuccess ", lastUnity());
        // These are the crash-report settings used when no config key is set.
        assertEquals("demo_bugly_app", CrashReport.appId);
        assertFalse(CrashReport.debugMode);
        assertEquals("1.0.0.1", CrashReport.appVersion);
    }

    @Test
    public void buglyFollowsItsConfigKeys() throws Exception {
        // Config data set before start decides the crash-report app id and debug mode.
        LoginSdk.getInstance().setData("AndroidBuglyAppid", "android_bugly");
        LoginSdk.getInstance().setData("openBuglyDebugMode", "true");
        start();
        assertEquals("android_bugly", CrashReport.appId);
        assertTrue(CrashReport.debugMode);
        assertTrue(CrashReport.strategy.uploadProcess);

        TestState.reset();
        // With this key set, the activity leaves CrashReport without an app id.
        LoginSdk.getInstance().setData("CloseAndroidBugly", "true");
        start();
        assertNull(CrashReport.appId);
    }

    @Test
    public void loginLogoutAndExitReachUnity() throws Exception {
        start();
        activity.setUnityGameObjectName("GameRoot");
        String[] expected = {"GameRoot _onLoginFailed 账号登录失败", "GameRoot _onLoginCancel ", "GameRoot _onLoginSuccess "};
        // Dialog item for each expected outcome in turn: item 0 fails, item 2 cancels and item 1
        // succeeds.
        int[] items = {0, 2, 1};
        for (int i = 0; i < 3; i++) {
            unthrottle();
            activity.requestLogin();
            idle();
            assertEquals("sdk登录", title());
            pick(items[i]);
            assertEquals(expected[i], lastUnity());
        }
        activity.requestLogout();
        idle();
        assertEquals("GameRoot _onLogoutSuccess ", lastUnity());
        // Exit dialog items 0, 1 and 2 map in order to exit success, exit cancel and no exiter,
        // each sent with the text "success".
        String[] exits = {"GameRoot _onExitSuccess success", "GameRoot _onExitCancel success", "GameRoot _onNoExiterProvide success"};
        for (int i = 0; i < 3; i++) {
            activity.requestExit();
            idle();
            pick(i);
            assertEquals(exits[i], lastUnity());
        }
    }

    private void requestPay(String money) {
        // Only the money argument varies between calls; the other order, player and product values
        // stay fixed.
        activity.requestPay("gems60", "ch-gems60", "Gems", "60 gems", "cp-1", "{\"shelfId\":2}", money, "60",
                "USD", "0.99", "$0.99", "key", "S1", "s1", "hero", "r1", "100", "3", "12", "guild", "1700000000");
    }

    @Test
    public void payResultsCarryTheOrderIdsAndTheExtraParamAndABadAmountQueuesNothing() throws Exception {
        start();
        activity.setUnityGameObjectName("GameRoot");
        activity.requestLogin();
        idle();
        // Item 1 logs in successfully before the pay requests below.
        pick(1);
        String[] expected = {"_onPayFailed", "_onPaySuccess", "_onPayCancel"};
        // Only a successful pay carries an SDK order id; failed and cancelled results send an
        // empty one, but all of them keep cpOrderId and extraParam.
        String[] orderIds = {"", "sdkOrderID274346574513547", ""};
        // Pay dialog items 1, 2 and 3 give failed, success and cancel.
        for (int item = 1; item <= 3; item++) {
            unthrottle();
            requestPay("0.99");
            idle();
            assertEquals("sdk支付", title());
            pick(item);
            String last = lastUnity();
            assertTrue(last, last.startsWith("GameRoot " + expected[item - 1] + " "));
            // The JSON payload starts at the first brace after the method name.
            JSONObject json = new JSONObject(last.substring(last.indexOf('{')));
            assertEquals(orderIds[item - 1], json.getString("orderId"));
            assertEquals("cp-1", json.getString("cpOrderId"));
            assertEquals("{\"shelfId\":2}", json.getString("extraParam"));
        }
        unthrottle();
        // A non-numeric amount throws straight out of requestPay, and the idle looper afterwards
        // shows that nothing was queued.
        assertThrows(NumberFormatException.class, () -> requestPay("six"));
        assertTrue(shadowOf(activity.getMainLooper()).isIdle());
    }

    @Test
    public void roleInfoKeepsEveryFieldAndNotificationsReachThePlugin() throws Exception {
        start();
        // Eighteen role values, ending with the created-role flag "true".
        activity.requestUpdateRole("s1", "S1", "hero", "r1", "100", "3", "12", "guild", "1700000000", "f",
                "9000", "party-7", "p-2", "mage", "party-role-5", "elder", "[]", "true");
        idle();
        // Function 103 shows the float view, whose message view opens a dialog listing the stored
        // role fields.
        RennoVelOpenApi.getInstance().callFunction(activity, 103);
        idle();
        floatView(activity).findViewById(R.id.indra_tv_message).performClick();
        idle();
        String log = String.valueOf(shadowOf(dialog()).getMessage());
        assertTrue(log, log.contains("isCreateRole:true"));
        // The checks include the newline after a value, so partyID must be exactly "party-7".
        assertTrue(log, log.contains("partyID:party-7\n") && log.contains("partyRoleId:party-role-5\n"));
        assertTrue(log, log.contains("gameRoleGender:f\n gameRolePower:9000") && log.contains("profession:mage"));

        // Logging is opened only around the notification request; the loop below then looks for
        // the platform manager's expected line among the captured logs.
        RennoVelOpenApi.getInstance().isOpenLog(true);
        activity.requestAddLocalNotification("2026", "12", "24", "20", "0", "0", "Gift", "Come back", "x", "1", "open");
        idle();
        RennoVelOpenApi.getInstance().isOpenLog(false);
        boolean reached = false;
        // ShadowLog keeps every Log call made during the test under its tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("RennoVelPlatformManager")) {
            reached |= item.msg.equals("setGameRole: 开始调用底层sdk");
        }
        assertTrue(reached);
    }

    @Test
    public void callFuncShowsAndHidesTheFloatViewAndRefusesOthers() {
        start();
        assertTrue(activity.isFuncSupport(103));
        // callFunc returns 1 for a handled function and 0 for one it refuses, as 7 shows below.
        assertEquals(1, activity.callFunc(103));
        idle();
        assertEquals(View.VISIBLE, floatView(activity).getVisibility());
        assertEquals(1, activity.callFunc(104));
        idle();
        assertEquals(View.GONE, floatView(activity).getVisibility());
        assertEquals(0, activity.callFunc(7));
    }

    @Test
    public void volumeChangesAndUnpackedPacksComeBackThroughExtend() throws Exception {
        start();
        activity.setUnityGameObjectName("GameRoot");
        // Registers OnVolume as the callback method for volume changes.
        activity.extend("IndraSetGroupObserver", "{\"IndraUnityPlayerindraActivity_VolumeChangeCallBack\":\"OnVolume\"}");
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 8, 0);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Sends the same broadcast the system sends on a volume change, for the music stream.
        activity.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION")
                .putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", AudioManager.STREAM_MUSIC));
        idle();
        // The ratio is rounded to three decimals: with a maximum of 15, 8 / 15 is 0.5333..., which
        // scales and rounds to 533, giving 0.533.
        float ratio = Math.round(8f / max * 1000) / 1000f;
        assertEquals("GameRoot OnVolume {\"tag\":\"VolumeChangeCallBack\",\"value\":\"" + ratio + "\"}", lastUnity());
        // The same ratio is also readable as float data and through the static getter.
        assertEquals(ratio, activity.getSdkFloatData("currentVolume", ""), 0f);
        assertEquals(ratio, com.py.unity.IndraUnityPlayerindraActivity.getCurrentFloatVolume(activity), 0f);

        activity.extend("SetGameUnzipCallBack", "{\"unzip\":\"OnUnzip\"}");
        File dest = new File(activity.getFilesDir(), "packs");
        // The pack named in the array is unpacked into dest, and awaitIdle waits for that work
        // before the file is checked.
        activity.setStringData("gameUnzip", dest.getPath(), new String[]{"packs/demo_pack.zip"});
        UnpackUtilsTest.awaitIdle();
        assertTrue(new File(dest, "readme.txt").isFile());
        // The unzip callback carries the value "1" on success.
        assertEquals("GameRoot OnUnzip {\"tag\":\"解压回调成功通知!\",\"value\":\"1\"}", lastUnity());

        RennoVelOpenApi.getInstance().isOpenLog(true);
        // The share call is checked only by its log line, under the same platform manager tag.
        activity.extend("OpenShare", "{\"share\":\"OnShare\"}");
        RennoVelOpenApi.getInstance().isOpenLog(false);
        boolean reached = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("RennoVelPlatformManager")) {
            reached |= item.msg.equals("extend: 开始调用底层sdk");
        }
        assertTrue(reached);
    }

    /** A media store holding one image: the path the test names, added now. */
    public static class MediaStoreFake extends ContentProvider {
        /**
         * Static, so the test can change the row between change notifications.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Every query gets one row with the current path and a DATE_ADDED of now, in seconds,
            // so the image always looks just added.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED});
            cursor.addRow(new Object[]{path, System.currentTimeMillis() / 1000});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aScreenshotWhileResumedIsReportedAndNoneAfterPause() {
        // Registered under the media store authority, so queries through the content resolver
        // during the test reach this provider.
        Robolectric.buildContentProvider(MediaStoreFake.class).create(MediaStore.AUTHORITY);
        start();
        MediaStoreFake.path = "/sdcard/DCIM/photo_1.jpg";
        // A non-screenshot path comes first; the assertion below only requires the screenshot to
        // be the last message.
        activity.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        idle();
        MediaStoreFake.path = "/sdcard/Pictures/Screenshots/Screenshot_1.png";
        activity.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        idle();
        assertEquals("RennoVelManager OnNotificationScreenshot /sdcard/Pictures/Screenshots/Screenshot_1.png", lastUnity());
        int count = UnityPlayer.sentMessages.size();
        // After pause no screenshot is reported, so the message count stays the same.
        controller.pause();
        MediaStoreFake.path = "/sdcard/Pictures/Screenshots/Screenshot_2.png";
        activity.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        idle();
        assertEquals(count, UnityPlayer.sentMessages.size());
    }

    @Test
    public void dataCallsAnswerThroughTheActivity() {
        start();
        // OpenPermissionPage leads to the app details settings screen, which is checked below.
        activity.setData("IndraUnityPlayerindraActivity_UnbindGoogleService", "");
        activity.setData("OpenPermissionPage", "");
        idle();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals("com.py.game", activity.getSdkData("AppPackName", ""));
        // Unknown keys fall back to the default, parsed from text: "7" becomes 7 and "true"
        // becomes true.
        assertEquals("7", String.valueOf(activity.getSdkIntData("unknownKey", "7")));
        assertTrue(activity.getSdkBoolData("unknownKey", "true"));
        assertTrue(activity.getPhoneInfo().contains("\"packageName\":\"com.py.game\""));
        assertEquals("com.py.game", activity.getPhoneInfo("packageName"));
        assertEquals("Dark", activity.getSdkName());
        assertEquals("", activity.getChannelName());
        assertEquals("v1.0.0", activity.getChannelVersion());
        assertEquals("demo_channel", activity.getChannelId());
        assertEquals("v1.0.0", activity.getSDKVersion());
        assertEquals("demo_channel", activity.getCustomData("indra_channel_id"));
        // An unknown custom key gives "" rather than null.
        assertEquals("", activity.getCustomData("no_such_key"));
        assertEquals("", activity.getUserId_2());
        assertEquals("", activity.getPlatformUserId());
    }

    @Test
    public void splashAlertAndClipboard() {
        start();
        activity.showSplash();
        Intent splash = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        ActivityController<SplashActivity> splashController = Robolectric.buildActivity(SplashActivity.class, splash).setup();
        View content = ((ViewGroup) splashController.get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(0xFF263238, ((ColorDrawable) content.getBackground()).getColor());
        assertFalse(splashController.get().isFinishing());
        // The splash finishes after about two seconds; 2100 ms is just past that.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertTrue(splashController.get().isFinishing());
        // The framework's own splash leads on to MainActivity after the same delay.
        ActivityController<com.rennovel.framework.SplashActivity> proxySplash =
                Robolectric.buildActivity(com.rennovel.framework.SplashActivity.class).setup();
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Intent game = shadowOf(proxySplash.get()).getNextStartedActivity();
        assertEquals(new ComponentName(activity, MainActivity.class), game.getComponent());

        // showAlert and copy2Clipboard take effect at once, with no idle needed.
        activity.showAlert("Server busy");
        assertEquals("Server busy", String.valueOf(shadowOf(dialog()).getMessage()));
        activity.copy2Clipboard("code-123");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code-123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void nativeCallsReachUnitysNativeMsgHub() throws Exception {
        start();
        NativeAPIForUnity.sdkInit();
        idle();
        // Simulates the native side reporting both init stages with code 100; the last message to
        // the hub must be the init success.
        NativeSdkTest.dart("FLUTTER_INITED", 100, "");
        NativeSdkTest.dart("INITED", 100, "");
        String last = lastUnity();
        assertTrue(last, last.startsWith("NativeMsgHub OnMessage "));
        assertEquals("SDK_INIT_SUCCEED", new JSONObject(last.substring(23)).getString("type"));
    }
}
