/*
 * Resets the static state that Robolectric carries from one test to the next. Each row of a fixed
 * table names a class followed by static fields of that class, and reflection sets each field to
 * null, or to false when the field is a primitive boolean. reset then empties the static lists and
 * globals the tests read, on UnityPlayer, MethodChannel, BillingClient, Adjust, AccessToken and
 * CrashReport. A class or field that can't be found throws, so the reset stops part way and the
 * test fails.
 */
package com.py.game;

import com.adjust.sdk.Adjust;
import com.android.billingclient.api.BillingClient;
import com.facebook.AccessToken;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;

import io.flutter.plugin.common.MethodChannel;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Robolectric keeps static fields between tests: this clears the singletons (and their flags) so
 * the next test's Application starts as a new process would.
 */
public final class TestState {
    /**
     * Rows have different lengths: the first element is a fully qualified class name, and every
     * later element is one static field on that class to clear.
     */
    private static final String[][] SINGLETONS = {
            {"com.rennovel.openapi.RennoVelOpenApi", "sInstance"},
            {"com.rennovel.framework.RennoVelManager", "_instance", "hasRennoVelInit"},
            {"com.rennovel.framework.platform.RennoVelPlatformManager", "_instance", "loginSdkManager", "paySdkManager"},
            {"com.rennovel.framework.CallBackListenerManager", "_instance"},
            {"com.rennovel.framework.RennoVelUserInfo", "_instance"},
            {"com.rennovel.framework.data.LoginSdk", "_instance"},
            {"com.rennovel.framework.data.PaySdk", "_instance"},
            {"com.rennovel.framework.data.PlatformConfig", "_instance"},
            {"com.rennovel.framework.data.AppConfig", "_instance"},
            {"com.rennovel.framework.data.SdkVersion", "_instance"},
            {"com.rennovel.framework.data.Extend", "instance"},
            {"com.rennovel.framework.util.FloatUtil", "instance"},
            {"com.rennovel.framework.util.RennoVelLog", "openLog"},
            {"com.rennovel.forDemo.PluginImpl", "instance"},
            {"com.calteto.unitesdkbase.NativeContext", "ins"},
            {"com.galmetec.UCenterManager", "ins"},
            {"com.sdk.ad.ADService", "ins"},
            {"com.py.unity.IndraUnityPlayerindraActivity", "mAudioManager", "rennovel_debug_mode"},
    };

    private TestState() {
    }

    public static void reset() throws Exception {
        for (String[] entry : SINGLETONS) {
            Class<?> owner = Class.forName(entry[0]);
            for (int i = 1; i < entry.length; i++) {
                // getDeclaredField sees only fields declared on that exact class, so a field
                // inherited from a superclass would have to be listed under its own class.
                Field field = owner.getDeclaredField(entry[i]);
                field.setAccessible(true);
                // Field.set with a null target on an instance field throws a NullPointerException,
                // so this check names the field instead.
                if (!Modifier.isStatic(field.getModifiers())) {
                    throw new IllegalStateException(entry[i] + " is not static");
                }
                // A primitive boolean can't hold null, so it gets false; every other field type is
                // set to null.
                field.set(null, field.getType() == boolean.class ? (Object) false : null);
            }
        }
        // Recorded messages, invocations and events live in static collections, so they are
        // cleared here too; otherwise one test's calls would appear in the next test's assertions.
        UnityPlayer.sentMessages.clear();
        MethodChannel.invocations.clear();
        BillingClient.reset();
        Adjust.trackedEvents.clear();
        AccessToken.setCurrentAccessToken(null);
        CrashReport.appId = null;
        CrashReport.appVersion = null;
        UnityPlayer.listener = null;
    }
}
