/*
 * Answers framework data requests with facts from the activity and the package manager, a JSON
 * snapshot of device facts, and two file jobs: hashing an apk's manifest and unpacking game packs.
 * The device snapshot is rebuilt on every call, and the single-key and typed getters each parse it
 * again, so every lookup queries every fact. Unpacking gathers packs from expansion zips or assets
 * into a sorted set, splits them between one or two workers and passes them to UnpackUtils with
 * the stored unzip callback. That callback is set through extend and kept on the singleton, so it
 * must be stored before gameUnzip to be used.
 */
package com.rennovel.framework.data;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.rennovel.framework.RennoVelPublicVariables;
import com.rennovel.framework.callbacklistener.IExtendCallBack;
import com.rennovel.framework.data.unpack.AssetsInputStreamOpener;
import com.rennovel.framework.data.unpack.OBBInputStreamOpener;
import com.rennovel.framework.data.unpack.PackFile;
import com.rennovel.framework.data.unpack.UnpackUtils;
import com.rennovel.framework.sdk.log.Tools;
import com.rennovel.framework.util.FileUtil;
import com.rennovel.framework.util.RennoVelLog;
import com.rennovel.framework.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The data calls the framework answers itself: app and device facts, the config file, installing
 * an apk and unpacking game packs.
 */
public class Extend {
    private static final String TAG = "Extend";
    /**
     * These two values are passed to UnpackUtils.unpack unchanged.
     */
    private static final int UNPACK_TRY_TIMES = 3;
    private static final int UNPACK_SLEEP_MS = 100;
    private static Extend instance;
    /**
     * Set by extend and read by gameUnzip. It is null until then, and gameUnzip then uses a
     * callback that only logs.
     */
    private IExtendCallBack gameUnzipCallBack;

    public static Extend getInstance() {
        // Created on the first call and reused after that.
        if (instance == null) {
            instance = new Extend();
        }
        return instance;
    }

    /**
     * For the apk (or any zip) at apkPath: the MD5 of its AndroidManifest.xml entry and the number
     * of its entries, as "md5|count"; "" when it cannot be read.
     */
    public String GetAndroidManifestMD5AndApkCount(String apkPath) {
        // A null or empty path returns "" without touching the file system.
        if (apkPath == null || apkPath.isEmpty()) {
            return "";
        }
        // try-with-resources closes the zip on every path, including when reading the manifest
        // throws.
        try (ZipFile apk = new ZipFile(apkPath)) {
            ZipEntry manifest = apk.getEntry("AndroidManifest.xml");
            String md5 = "";
            // A zip without AndroidManifest.xml still gives a result, with an empty hash, for
            // example "|12" for twelve entries.
            if (manifest != null) {
                try (InputStream in = apk.getInputStream(manifest)) {
                    md5 = StringUtil.MD5(FileUtil.readAll(in));
                }
            }
            // size() counts every entry, directories included. Example: hash "abc" and 40 entries
            // give "abc|40".
            return md5 + "|" + apk.size();
        } catch (IOException e) {
            RennoVelLog.e(TAG, "GetAndroidManifestMD5AndApkCount " + apkPath + " : " + e);
            return "";
        }
    }

    public String GetDataPath(Activity activity) {
        return activity.getFilesDir().getAbsolutePath();
    }

    @SuppressWarnings("deprecation")
    public int getAppVersionCode(Activity activity) {
        PackageInfo info = packageInfo(activity);
        // A package that cannot be found gives version code 0.
        return info == null ? 0 : info.versionCode;
    }

    public String getAppVersionName(Activity activity) {
        return Tools.getVersionName(activity);
    }

    public String getAppIdentifier(Activity activity) {
        return activity.getPackageName();
    }

    public String getPackagename(Activity activity) {
        return activity.getApplicationInfo().packageName;
    }

    /** The text of the framework's config file, or null when it is missing. */
    public String getSdkConfig(Activity activity) {
        return FileUtil.readFileToString(activity, RennoVelPublicVariables.PSDK_CONFIG);
    }

    /** Hands the apk file to the system installer. */
    public void InstallNewApk(Activity activity, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The package-archive MIME type points ACTION_VIEW at the installer.
        // FLAG_ACTIVITY_NEW_TASK lets it start in its own task, and FLAG_GRANT_READ_URI_PERMISSION
        // lets it read the uri.
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    /**
     * Unpacks the packs named into destDir (the data path when empty). A name that is a zip file
     * on disk is an expansion zip, and each of its entries is a pack; any other name is a pack in
     * the assets. With parallel set, two packs unzip at once. The callback stored by
     * extend("SetGameUnzipCallBack") hears of each pack moved into place.
     */
    public void gameUnzip(Activity activity, String destDir, String[] packNames, boolean parallel) {
        // A null or empty destDir falls back to the app's files directory.
        if (destDir == null || destDir.isEmpty()) {
            destDir = GetDataPath(activity);
        }
        // The TreeSet orders the packs by PackFile's own ordering and drops any pack that compares
        // equal to one already added.
        TreeSet<PackFile> packs = new TreeSet<>();
        // A null packNames array is treated as empty, so nothing is collected.
        for (String name : packNames == null ? new String[0] : packNames) {
            try {
                File file = new File(name);
                // isFile decides the source: an existing file is read as an expansion zip, and
                // anything else, including a missing path, is taken as an asset name.
                if (file.isFile()) {
                    ZipResourceFile expansion = new ZipResourceFile(name);
                    // One opener serves every entry of this zip, so all of its packs read from the
                    // same ZipResourceFile.
                    OBBInputStreamOpener opener = new OBBInputStreamOpener(expansion);
                    for (Map.Entry<String, Long> entry : expansion.getEntries().entrySet()) {
                        packs.add(new PackFile(entry.getKey(), entry.getValue(), opener));
                    }
                } else {
                    packs.add(new PackFile(name, assetLength(activity, name), new AssetsInputStreamOpener(activity)));
                }
            } catch (IOException e) {
                // A pack that cannot be opened is logged and skipped, and the other packs are
                // still unpacked.
                RennoVelLog.e(TAG, "gameUnzip cannot read pack " + name + " : " + e);
            }
        }
        // parallel selects two workers, otherwise one. The same count splits the packs and drives
        // unpack, so the two always agree.
        int unzipCount = parallel ? 2 : 1;
        // Without a stored callback, progress is only logged at debug level.
        IExtendCallBack callBack = gameUnzipCallBack != null ? gameUnzipCallBack : new IExtendCallBack() {
            @Override
            public void onResponse(String name, String json) {
                RennoVelLog.d(TAG, "gameUnzip " + name + " " + json);
            }
        };
        UnpackUtils.unpack(unzipCount, activity, callBack, UnpackUtils.distributeFiles(unzipCount, packs),
                destDir, UNPACK_TRY_TIMES, UNPACK_SLEEP_MS);
    }

    /**
     * openFd works only for assets stored uncompressed. For a compressed asset it throws, and the
     * length is then found by reading the whole asset into memory. A missing asset fails both
     * ways, and the second IOException reaches gameUnzip, which skips that pack.
     */
    private static long assetLength(Activity activity, String name) throws IOException {
        try (AssetFileDescriptor descriptor = activity.getAssets().openFd(name)) {
            return descriptor.getLength();
        } catch (IOException compressed) {
            try (InputStream in = activity.getAssets().open(name)) {
                return FileUtil.readAll(in).length;
            }
        }
    }

    /** "SetGameUnzipCallBack" stores the callback found among the map's values. */
    public void extend(Activity activity, String key, TreeMap<String, Object> map) {
        // Any other key is ignored. When several values are callbacks, the last one in the
        // TreeMap's key order wins.
        if ("SetGameUnzipCallBack".equals(key) && map != null) {
            for (Object value : map.values()) {
                if (value instanceof IExtendCallBack) {
                    gameUnzipCallBack = (IExtendCallBack) value;
                }
            }
        }
    }

    /** The device facts, as a JSON object's text. */
    public String getPhoneInfo(final Activity activity) {
        JSONObject info = new JSONObject();
        // Each fact is fetched inside a Callable so that put can catch its failure and leave out
        // only that key, not the whole snapshot.
        put(info, "brand", new Callable<Object>() { public Object call() { return Tools.getBrand(); } });
        put(info, "deviceId", new Callable<Object>() { public Object call() { return Tools.getDeviceId(activity); } });
        put(info, "deviceCookie", new Callable<Object>() { public Object call() { return Tools.getDeviceCookie(activity); } });
        put(info, "networkType", new Callable<Object>() { public Object call() { return Tools.getNetworkType(activity); } });
        put(info, "networkConnected", new Callable<Object>() { public Object call() { return Tools.isNetworkConnected(activity); } });
        put(info, "androidVersion", new Callable<Object>() { public Object call() { return Tools.getAndroidVersion(); } });
        put(info, "packageName", new Callable<Object>() { public Object call() { return Tools.getPackageName(activity); } });
        put(info, "versionName", new Callable<Object>() { public Object call() { return Tools.getVersionName(activity); } });
        put(info, "phoneNumber", new Callable<Object>() { public Object call() { return Tools.getPhoneNumber(activity); } });
        put(info, "deviceUser", new Callable<Object>() { public Object call() { return Tools.getDeviceUser(activity); } });
        put(info, "channelId", new Callable<Object>() { public Object call() { return Tools.getChannelId(activity); } });
        put(info, "netOperator", new Callable<Object>() { public Object call() { return Tools.getNetOperator(activity); } });
        put(info, "language", new Callable<Object>() { public Object call() { return Tools.getLanguage(); } });
        return info.toString();
    }

    /** One device fact by its key in getPhoneInfo, "" when there is none. */
    public String getPhoneInfo(Activity activity, String key) {
        try {
            // This builds the whole snapshot and parses it again, so every call queries all the
            // facts. optString gives "" for a missing key and gives numbers and booleans as text.
            return new JSONObject(getPhoneInfo(activity)).optString(key, "");
        } catch (JSONException e) {
            return "";
        }
    }

    /** A dialog listing the device facts. */
    public void showPhoneInfo(final Activity activity) {
        if (activity == null) {
            return;
        }
        // The text is gathered on the calling thread, and only the dialog is built on the UI
        // thread, which AlertDialog requires.
        final StringBuilder text = new StringBuilder();
        try {
            JSONObject info = new JSONObject(getPhoneInfo(activity));
            for (Iterator<String> keys = info.keys(); keys.hasNext(); ) {
                String key = keys.next();
                text.append(key).append(": ").append(info.opt(key)).append('\n');
            }
        } catch (JSONException e) {
            text.append(e);
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // trim drops the last newline so the message does not end with an empty line.
                new AlertDialog.Builder(activity).setTitle("Phone info").setMessage(text.toString().trim())
                        .setPositiveButton(android.R.string.ok, null).show();
            }
        });
    }

    /** The device fact for key, else defaultValue. */
    public String getSdkData(Activity activity, String key, String defaultValue) {
        String value = getPhoneInfo(activity, key);
        // An empty string counts as absent, whether the fact is missing or stored empty. Example:
        // key "brand" with no brand gives defaultValue.
        return value.isEmpty() ? defaultValue : value;
    }

    public float getPhoneFloatData(Activity activity, String key, String defaultValue) {
        try {
            // Text that cannot be parsed, including a null default for an absent fact, gives 0f.
            // defaultValue matters only when it is itself a number: an absent fact with "1.5"
            // gives 1.5f.
            return Float.parseFloat(getSdkData(activity, key, defaultValue));
        } catch (NumberFormatException | NullPointerException e) {
            return 0f;
        }
    }

    public boolean getPhoneBoolData(Activity activity, String key, String defaultValue) {
        // parseBoolean is true only for "true" in any case, so null or any other text gives false.
        return Boolean.parseBoolean(getSdkData(activity, key, defaultValue));
    }

    public int getPhoneIntData(Activity activity, String key, String defaultValue) {
        try {
            // parseInt rejects decimals, so a fact like "1.0" gives 0. A null default throws
            // NumberFormatException as well and also gives 0.
            return Integer.parseInt(getSdkData(activity, key, defaultValue));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static PackageInfo packageInfo(Activity activity) {
        try {
            // Flags 0 ask only for the basic package info, which is enough for versionCode.
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** A fact the device refuses (no permission, no service) is left out. */
    private static void put(JSONObject info, String key, Callable<Object> fact) {
        try {
            // The catch covers any exception a fact throws, such as a SecurityException. A fact
            // that returns null is also left out, because JSONObject.put with null removes the
            // key.
            info.put(key, fact.call());
        } catch (Exception e) {
            RennoVelLog.e(TAG, "phone info " + key + " : " + e);
        }
    }
}
