/*
 * Static helpers that collect device, app and network details, plus a random per-install cookie
 * and values read from manifest metadata and an assets file. getDeviceCookie stores its value in
 * default SharedPreferences under Constants.KEY_DEVICE_COOKIE, so later calls return the same
 * string. getConfigId builds on readXML. Many lookups return a fixed fallback string instead of
 * null when their source is unavailable.
 */
package com.rennovel.framework.sdk.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Xml;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;

/*
* 通用信息工具类
* */
public final class Tools {

    /**
     * Returns the stored cookie if one exists; otherwise it generates and stores an 8-letter one.
     */
    public static String getDeviceCookie(Context context) {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String cookie = sharedPreferences.getString(Constants.KEY_DEVICE_COOKIE, "");
        if (!TextUtils.isEmpty(cookie)) {
            return cookie;
        }

        Random random = new Random();
        char[] cookieChars = new char[8];
        for (int i = 0; i < cookieChars.length; i++) {
            // A coin flip picks uppercase (65 plus 0..25) or lowercase (97 plus 0..25); for
            // example a flip of 0 and a draw of 2 gives 'C'.
            cookieChars[i] = (char) (random.nextInt(2) % 2 == 0 ? 65 + random.nextInt(26) : 97 + random.nextInt(26));
        }
        cookie = String.valueOf(cookieChars);
        // commit writes synchronously, so a call made right after this one finds the stored cookie
        // instead of generating a new one.
        sharedPreferences.edit().putString(Constants.KEY_DEVICE_COOKIE, cookie).commit();
        return cookie;
    }

    /**
     * Returns "" when the package lookup fails, and passes through whatever versionName the
     * package info holds.
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (pi != null) {
                versionName = pi.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
        return versionName;
    }

    public static String getBrand() {
        return Build.MODEL;
    }

    /**
     * Builds "imei_androidId_0", with "0" standing in for any empty part; for example, no IMEI and
     * Android ID "abc" give "0_abc_0".
     */
    public static String getDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return "0_0_0";
        }
        StringBuffer sb = new StringBuffer();
        String imei = tm.getDeviceId();
        if (TextUtils.isEmpty(imei)) {
            imei = "0";
        }
        sb.append(imei + "_");
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            androidId = "0";
        }
        sb.append(androidId + "_");
        sb.append("0");
        return sb.toString();
    }

    /*
    * 获取网络信息
    * */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();

        if (null != networkInfo && networkInfo.isConnected()) {
            if (ConnectivityManager.TYPE_WIFI == networkInfo.getType()) {
                return networkInfo.getTypeName();
            } else {
                return networkInfo.getExtraInfo();
            }
        }
        return "network unavailable";
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connMgr.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }




    /**
     * There is no separator, so release "13" yields "Android13".
     */
    public static String getAndroidVersion() {
        String version = Build.VERSION.RELEASE;
        if (TextUtils.isEmpty(version)) {
            version = "1.0";
        }
        return "Android" + version;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * "-1" covers both a missing telephony service and an empty line number.
     */
    public static String getPhoneNumber(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return "-1";
        }
        String phoneNumber = tm.getLine1Number();
        if (!TextUtils.isEmpty(phoneNumber)) {
            return phoneNumber;
        }
        return "-1";
    }

    public static String getDeviceUser(Context context) {
        return Build.USER;
    }

    /**
     * 获取渠道号
     */
    public static String getChannelId(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            ApplicationInfo info = manager.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info != null) {
                if (info.metaData != null) {
                    Object obj = info.metaData.get("yzsdk_channelid");
                    if (obj != null) {
                        String temp = String.valueOf(obj);
                        if (!TextUtils.isEmpty(temp)) {
                            return temp;
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * 获取运营商判断
     */
    public static String getNetOperator(Context context) {
        String type = "other";
        String imsi = "";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            imsi = tm.getSubscriberId();
            if (!TextUtils.isEmpty(imsi)) {
                if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {// 中国移动
                    type = "chinaMobile";
                } else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {// 中国联通
                    type = "chinaUnicom";
                } else if (imsi.startsWith("46003") || imsi.startsWith("46005")) {// 中国电信
                    type = "chinaTelecom";
                } else if (imsi.startsWith("46020")) {
                    type = "chinaTietong";
                }
            }
        }
        return type;
    }

    /**
     * 逐行解析assets中的xml配置，读到空行为止
     */
    public static Map<String, String> readXML(Context context, String nameSpace) {
        Map<String, String> map = new HashMap<String, String>();
        try (InputStream inputStream = context.getAssets().open(nameSpace);
             BufferedReader bf = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"))) {

            String result = bf.readLine();
            // readLine returns null at end of file, and TextUtils.isEmpty treats null and blank
            // the same, so a blank line ends reading early.
            while (!TextUtils.isEmpty(result)) {
                ByteArrayInputStream lineStream = new ByteArrayInputStream(result.getBytes("UTF-8"));
                XmlPullParser pullParser = Xml.newPullParser();
                pullParser.setInput(lineStream, "UTF-8");
                int eventType = pullParser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            String startName = pullParser.getName();
                            // nextText reads up to the matching end tag, and the next() call that
                            // follows continues after it; an element with child tags makes
                            // nextText throw.
                            String startValue = pullParser.nextText();
                            map.put(startName, startValue);
                            break;
                        default:
                            break;
                    }
                    eventType = pullParser.next();
                }
                result = bf.readLine();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 获取渠道号在线配置id
     */
    public static String getConfigId(Context context) {
        // The assets file is re-read on every call; a missing file or key yields null.
        return readXML(context, "spsdk_config.ej").get("psdk_conf_id");
    }

    /**
     * 获取系统语言
     */
    public static String getLanguage() {
        // Returns only the language code of the default locale, such as "en", without a region.
        return Locale.getDefault().getLanguage();
    }
}
