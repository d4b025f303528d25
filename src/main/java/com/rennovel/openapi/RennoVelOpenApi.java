/*
 * Routes game calls to two backends by string key: getSdkData, setData, setStringData and extend
 * each compare the key against fixed literals and send a match to Extend, falling through to
 * RennoVelManager otherwise, so a manager-side handler for one of those literals is never reached
 * through this class. Callback registration methods hand the listener to the manager and return
 * the shared instance so registrations can be chained. Manifest meta-data is read directly through
 * PackageManager for channel id, channel version and SDK version, while channel name comes from
 * the manager. No state is held here apart from the singleton reference.
 */
package com.rennovel.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.rennovel.framework.RennoVelLocalNotificationInfo;
import com.rennovel.framework.RennoVelManager;
import com.rennovel.framework.RennoVelPayInfo;
import com.rennovel.framework.RennoVelPublicVariables;
import com.rennovel.framework.callbacklistener.IExitCallBack;
import com.rennovel.framework.callbacklistener.IInitCallBack;
import com.rennovel.framework.callbacklistener.ILoginCallBack;
import com.rennovel.framework.callbacklistener.ILogoutCallBack;
import com.rennovel.framework.callbacklistener.IPayCallBack;
import com.rennovel.framework.callbacklistener.IShowLogoCallBack;
import com.rennovel.framework.callbacklistener.ISwitchAccountCallBack;
import com.rennovel.framework.data.Extend;
import com.rennovel.framework.data.GameRoleInfo;

import java.util.TreeMap;

/**
 * Single entry point for the game. Most calls are forwarded unchanged to RennoVelManager, and a
 * few keys are handled by Extend instead.
 */
public class RennoVelOpenApi {

    /**
     * Created lazily by getInstance on the first call and kept for the life of the process; the
     * class has no other fields.
     */
    private static RennoVelOpenApi sInstance = null;

    /**
     * Builds the instance only when sInstance is still null, so later calls return the same object
     * that the callback setters hand back.
     */
    public static RennoVelOpenApi getInstance() {
        if (sInstance == null) {
            sInstance = new RennoVelOpenApi();
        }
        return sInstance;
    }

    public void init(Activity activity, String appId, String appkey) {
        RennoVelManager.getInstance().init(activity, appId, appkey);
    }

    public void login(Activity activity) {
        RennoVelManager.getInstance().login(activity);
    }

    public void logout(Activity activity) {
        RennoVelManager.getInstance().logout(activity);
    }

    /**
     * payInfo and extInfo are passed on as given; no checks happen here.
     */
    public void pay(Activity activity, RennoVelPayInfo payInfo, GameRoleInfo extInfo) {
        RennoVelManager.getInstance().pay(activity, payInfo, extInfo);
    }

    public void AddLocalNotification(Activity activity, RennoVelLocalNotificationInfo notificationInfo) {
        RennoVelManager.getInstance().AddLocalNotification(activity, notificationInfo);
    }

    public void exit(Activity activity) {
        RennoVelManager.getInstance().exit(activity);
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo,
                                boolean flag) {
        RennoVelManager.getInstance().setGameRoleInfo(activity, roleInfo, flag);
    }

    public String getSdkName(Activity activity) {
        return RennoVelManager.getInstance().getSdkName(activity);
    }

    /**
     * Keys are checked in order with literal-first equals, so a null key matches none of them and
     * goes to the manager. For example key AppVersionCode returns the Extend integer converted by
     * String.valueOf, so a version code of 12 comes back as "12". Only
     * GetAndroidManifestMD5AndApkCount uses param among the Extend keys; the rest take just the
     * activity.
     */
    public String getSdkData(Activity activity, String key, String param) {
        if ("GetAndroidManifestMD5AndApkCount".equals(key)) {
            return Extend.getInstance().GetAndroidManifestMD5AndApkCount(param);
        }
        if ("GetDataPath".equals(key)) {
            return Extend.getInstance().GetDataPath(activity);
        }
        if ("AppVersionCode".equals(key)) {
            return String.valueOf(Extend.getInstance().getAppVersionCode(activity));
        }
        if ("AppVersionName".equals(key)) {
            return Extend.getInstance().getAppVersionName(activity);
        }
        if ("AppIdentifier".equals(key)) {
            return Extend.getInstance().getAppIdentifier(activity);
        }
        if ("AppPackName".equals(key)) {
            return Extend.getInstance().getPackagename(activity);
        }
        if ("rennovel_config".equals(key)) {
            return Extend.getInstance().getSdkConfig(activity);
        }
        return RennoVelManager.getInstance().getSdkData(activity, key, param);
    }

    /**
     * The typed getters skip the Extend key checks and always go straight to the manager.
     */
    public float getSdkFloatData(Activity activity, String key, String param) {
        return RennoVelManager.getInstance().getSdkFloatData(activity, key, param);
    }

    public boolean getSdkBoolData(Activity activity, String key, String param) {
        return RennoVelManager.getInstance().getSdkBoolData(activity, key, param);
    }

    public int getSdkIntData(Activity activity, String key, String param) {
        return RennoVelManager.getInstance().getSdkIntData(activity, key, param);
    }

    /**
     * InstallNewApk is intercepted and its value handed to Extend; the manager never sees that
     * key.
     */
    public void setData(Activity activity, String key, String value) {
        if ("InstallNewApk".equals(key)) {
            Extend.getInstance().InstallNewApk(activity, value);
        } else {
            RennoVelManager.getInstance().setData(activity, key, value);
        }
    }

    public void setByteData(Activity activity, String key, String value, byte[] bytes) {
        RennoVelManager.getInstance().setByteData(activity, key, value, bytes);
    }

    public void setStringData(Activity activity, String key, String value, String[] values) {
        // Both unzip keys call the same Extend.gameUnzip with value, values and true; every other
        // key goes to the manager.
        if ("gameUnzip".equals(key)) {
            Extend.getInstance().gameUnzip(activity, value, values, true);
        } else if ("gameUnzipFromObb".equals(key)) {
            Extend.getInstance().gameUnzip(activity, value, values, true);
        } else {
            RennoVelManager.getInstance().setStringData(activity, key, value, values);
        }
    }

    public void extend(Activity activity, String key, TreeMap<String, Object> map) {

        // SetGameUnzipCallBack is given to Extend with the same key and map, and the early return
        // keeps the manager from receiving it as well.
        if ("SetGameUnzipCallBack".equals(key)) {
            Extend.getInstance().extend(activity, key, map);
            return;
        }

        RennoVelManager.getInstance().extend(activity, key, map);
    }

    /**
     * Application-level hooks forward the context unchanged; RennoVelApplication calls the manager
     * directly instead of going through these.
     */
    public void attachBaseContext(Context context) {
        RennoVelManager.getInstance().attachBaseContext(context);
    }

    public void applicationOnCreate(Context context) {
        RennoVelManager.getInstance().applicationOnCreate(context);
    }

    /**
     * Activity lifecycle hooks below each forward their arguments to the manager with no work
     * before or after the call.
     */
    public void onCreate(Activity activity) {
        RennoVelManager.getInstance().onCreate(activity);
    }

    public void onStart(Activity activity) {
        RennoVelManager.getInstance().onStart(activity);
    }

    public void onRestart(Activity activity) {
        RennoVelManager.getInstance().onRestart(activity);
    }

    public void onPause(Activity activity) {
        RennoVelManager.getInstance().onPause(activity);
    }

    public void onResume(Activity activity) {
        RennoVelManager.getInstance().onResume(activity);
    }

    public void onStop(Activity activity) {
        RennoVelManager.getInstance().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        RennoVelManager.getInstance().onDestroy(activity);
    }

    public void onNewIntent(Intent intent) {
        RennoVelManager.getInstance().onNewIntent(intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        RennoVelManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void isOpenLog(boolean open) {
        RennoVelManager.getInstance().isOpenLog(open);
    }

    public String getPlatformConfig(String key, String defaultValue) {
        return RennoVelManager.getInstance().getPlatformConfig(key, defaultValue);
    }

    public void showLogo(Activity activity, String param) {
        RennoVelManager.getInstance().showLogo(activity, param);
    }

    /**
     * Returns sInstance rather than this; the two are the same object when the caller obtained the
     * API through getInstance, which allows chained calls such as
     * getInstance().setInitCallBack(a).setPayCallBack(b).
     */
    public RennoVelOpenApi setInitCallBack(IInitCallBack callBack) {
        RennoVelManager.getInstance().setInitCallBack(callBack);
        return sInstance;
    }

    public RennoVelOpenApi setLogoutCallBack(ILogoutCallBack callBack) {
        RennoVelManager.getInstance().setLogoutCallBack(callBack);
        return sInstance;
    }

    public RennoVelOpenApi setLoginCallBack(ILoginCallBack callBack) {
        RennoVelManager.getInstance().setLoginCallBack(callBack);
        return sInstance;
    }

    public RennoVelOpenApi setSwitchAccountCallBack(ISwitchAccountCallBack callBack) {
        RennoVelManager.getInstance().setSwitchAccountCallBack(callBack);
        return sInstance;
    }

    public RennoVelOpenApi setPayCallBack(IPayCallBack callBack) {
        RennoVelManager.getInstance().setPayCallBack(callBack);
        return sInstance;
    }

    public RennoVelOpenApi setExitCallBack(IExitCallBack callBack) {
        RennoVelManager.getInstance().setExitCallBack(callBack);
        return sInstance;
    }

    public RennoVelOpenApi setShowLogoCallBack(IShowLogoCallBack callBack) {
        RennoVelManager.getInstance().setShowLogoCallBack(callBack);
        return sInstance;
    }

    /**
     * functionType is passed through untouched; its meaning is decided by the manager.
     */
    public boolean isFunctionSupported(int functionType) {
        return RennoVelManager.getInstance().isFunctionSupported(functionType);
    }

    public void callFunction(Activity activity, int functionType) {
        RennoVelManager.getInstance().callFunction(activity, functionType);
    }

    /**
     * Phone info comes from Extend for both overloads, never from the manager.
     */
    public String getPhoneInfo(Activity activity) {
        return Extend.getInstance().getPhoneInfo(activity);
    }

    public String getPhoneInfo(Activity activity, String param) {
        return Extend.getInstance().getPhoneInfo(activity, param);
    }

    /**
     * defaultValue is returned when the package lookup throws or the manifest has no meta-data. A
     * key that is not in the meta-data gives null from the Bundle, not defaultValue.
     */
    public String getMetaData(Activity activity, String key, String defaultValue) {
        try {
            ApplicationInfo applicationInfo = activity.getPackageManager().getApplicationInfo(
                    activity.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null) {
                // Bundle.getString also returns null when the key holds a non-string value, since
                // Bundle does not convert types.
                return applicationInfo.metaData.getString(key);
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return defaultValue;

    }

    /**
     * defaultValue is returned when the package lookup throws or the manifest has no meta-data. A
     * key that is not in the meta-data gives 0 from Bundle.getInt.
     */
    public int getIntMetaData(Activity activity, String key, int defaultValue) {
        try {
            ApplicationInfo applicationInfo = activity.getPackageManager().getApplicationInfo(
                    activity.getPackageName(), PackageManager.GET_META_DATA);

            if (applicationInfo.metaData != null) {
                // Bundle.getInt also returns 0 when the stored value is not an integer, for
                // example a meta-data string.
                return applicationInfo.metaData.getInt(key);
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return defaultValue;

    }

    /**
     * An empty string comes back when the meta-data bundle is missing or the lookup fails; a
     * missing CHANNEL_ID key yields null.
     */
    public String getChannelId(Activity activity) {
        return getMetaData(activity, RennoVelPublicVariables.CHANNEL_ID, "");
    }

    /**
     * Passes an empty key and param to the manager's getSdkData directly, bypassing the Extend key
     * checks in getSdkData here and relying on how the manager treats an empty key.
     */
    public String getChannelName(Activity activity) {
        return RennoVelManager.getInstance().getSdkData(activity, "", "");
    }

    /**
     * Version strings are read from meta-data with an empty-string fallback, the same way as
     * getChannelId.
     */
    public String getChannelSdkVersion(Activity activity) {
        return getMetaData(activity, RennoVelPublicVariables.CHANNEL_VERSION, "");
    }

    public String getSdkVersion(Activity activity) {
        return getMetaData(activity, RennoVelPublicVariables.SDK_VERSION, "");
    }

}
