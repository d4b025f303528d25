/*
 * Loads the platform setup from an app-internal JSON file and copies its login and payment
 * settings into the LoginSdk, PaySdk and PlatformConfig singletons before starting
 * RennoVelPlatformManager. init is the entry point and calls getPsdkConfigFromFile. That method
 * extracts the login object and the payment array and passes them to setLoginSdkData and then
 * setPaySdkData. Because of that order, payment entries carrying extend keys overwrite the values
 * copied from the login section. Each parsing step catches and logs its own exceptions, so a
 * missing or malformed section stays null and its setter returns early instead of aborting
 * startup.
 */
package com.rennovel.framework.platform;

import android.content.Context;

import com.rennovel.framework.RennoVelManager;
import com.rennovel.framework.RennoVelPublicVariables;
import com.rennovel.framework.data.LoginSdk;
import com.rennovel.framework.data.PaySdk;
import com.rennovel.framework.data.PlatformConfig;
import com.rennovel.framework.util.FileUtil;
import com.rennovel.framework.util.RennoVelLog;
import com.rennovel.framework.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformInitModule {


    private static String sLogTag = PlatformInitModule.class.getSimpleName();

    /**
     * 初始化相关参数
     */
    public static void init(final Context context, boolean isOverseas) {
        RennoVelLog.d(sLogTag, "init: 获取servicedebugmode参数");
        boolean serviceDebugMode = false;
        RennoVelLog.d(sLogTag, "init serviceDebugMode= " + serviceDebugMode);
        RennoVelLog.d(sLogTag, "init: 从本地读取参数,调用getPsdkConfigFromFile");

        // The config file is read through the context held by RennoVelManager, and the platform is
        // later started with that manager's activity or context, not with the context argument
        // given here.
        getPsdkConfigFromFile(RennoVelPublicVariables.PSDK_CONFIG, isOverseas);

    }


    /**
     * 解码：逐字符异或后再做URL解码
     */
    private static String encodeString(String str, int key) {
        // XOR is applied to each char with the low 16 bits of key, and applying the same key twice
        // restores the input; for example 'a' (0x61) with key 1 becomes '`' (0x60).
        char[] menarr = str.toCharArray();
        for (int i = 0; i < menarr.length; i++) {
            menarr[i] ^= key;
        }
        String keyStr = new String(menarr);

        // The XORed text is then URL-decoded as UTF-8, so "%41" becomes "A" and "+" becomes a
        // space; the empty string is returned only if the charset lookup fails.
        String result = "";
        try {
            result = URLDecoder.decode(keyStr, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 从内部文件读取json数据
     */
    private static void getPsdkConfigFromFile(final String fileName, boolean isOverseas) {
        RennoVelLog.d(sLogTag, "getPsdkConfigFromFile");
        String result = null;
        RennoVelLog.d(sLogTag, "getPsdkConfigFromFile: readFileToString");
        // The whole file is read into one string, which is parsed directly as JSON below with no
        // decoding step in between.
        result = FileUtil.readFileToString(RennoVelManager.getInstance().getContext(), fileName);
        RennoVelLog.d(sLogTag, "getPsdkConfigFromFile: readFileToString before decode, result="
                + result);
        RennoVelLog.d(sLogTag, "getPsdkConfigFromFile: readFileToString after decode result="
                + result);
        RennoVelLog.d(sLogTag, "getPsdkConfigFromFile: 开始解析json数据，获取data");
        JSONObject jsonObj = null;
        try {
            // If the text is not a JSON object, jsonObj stays null; both lookups below then throw,
            // land in their catch blocks, and leave loginSdk and paySdk null.
            jsonObj = new JSONObject(result);
            RennoVelLog.d(sLogTag, "getPsdkConfigFromFile: json result : jsonObj="
                    + jsonObj.toString());
            RennoVelLog.d(sLogTag, "getPsdkConfigFromFile: 解析json数据成功，获取到data");
        } catch (Exception e) {
            RennoVelLog.d(sLogTag, "getPsdkConfigFromFile: 解析json数据失败");
            e.printStackTrace();
        }

        JSONObject loginSdk = null;
        try {
            RennoVelLog.d(sLogTag, "getPsdkConfigFromFile: 开始解析jsonObj，获取登录数据");
            // getJSONObject throws when the key is missing or its value is not an object, which is
            // treated the same as no login section.
            loginSdk = jsonObj.getJSONObject(RennoVelPublicVariables.LOGIN_SDK_NAME);
            RennoVelLog.d(sLogTag, "getPsdkConfigFromFile: json result :loginSdk="
                    + loginSdk.toString());
            RennoVelLog.d(sLogTag, "getPsdkConfigFromFile: 解析data，获取登录数据成功");
        } catch (Exception e) {
            RennoVelLog.d(sLogTag, "getPsdkConfigFromFile: json result :loginSdk=null data里面没有loginSDK参数");
            e.printStackTrace();
        }

        JSONArray paySdk = null;
        try {
            RennoVelLog.d(sLogTag, "getPsdkConfigFromFile: 开始解析data，获取支付数据");
            // The payment section must be a JSON array; an object or missing key leaves paySdk
            // null and skips all payment setup.
            paySdk = jsonObj.getJSONArray(RennoVelPublicVariables.PAYMENT_SDK_NAME);
            RennoVelLog.d(sLogTag, "getPsdkConfigFromFile: json result :paySdk="
                    + paySdk.toString());
            RennoVelLog.d(sLogTag, "getPsdkConfigFromFile: 解析data，获取支付数据成功");
        } catch (Exception e) {
            RennoVelLog.d(sLogTag, "getPsdkConfigFromFile: json result :paySdk=null data里面没有paySdk参数");
            e.printStackTrace();
        }

        RennoVelLog.d(sLogTag, "getPsdkConfigFromFile: 开始设置登录参数");
        // Login must be applied before payment so that extend values found in payment entries take
        // precedence over the login ones in PlatformConfig.
        setLoginSdkData(loginSdk);
        RennoVelLog.d(sLogTag, "getPsdkConfigFromFile: 开始设置支付参数");
        setPaySdkData(paySdk);
        RennoVelLog.d(sLogTag, "getPsdkConfigFromFile: 开始初始化platform");
        // Domestic builds start the platform with the current activity, while overseas builds
        // attach it to the base context.
        if (!isOverseas)
            RennoVelPlatformManager.getInstance().init(RennoVelManager.getInstance().getActivity());
        else
            RennoVelPlatformManager.getInstance().attachBaseContext(RennoVelManager.getInstance().getContext());

    }

    private static void getOSConfigFromServer(boolean isSoftKey) {
    }

    /**
     * 设置登录数据
     */
    private static void setLoginSdkData(JSONObject loginSdk) {
        RennoVelLog.d(sLogTag, "setLoginSdkData");
        // With no login section, PlatformConfig receives none of the channel or extend keys from
        // this method.
        if (loginSdk == null) {
            RennoVelLog.d(sLogTag, "setLoginSdkData: loginSdk == null");
            return;

        }

        try {
            RennoVelLog.d(sLogTag, "setLoginSdkData: loginSdk,json转换成map");
            // The flat string map is stored in LoginSdk first, so the getData lookups below read
            // from the map just stored.
            Map<String, String> map = StringUtil.jsonToMap(loginSdk);
            LoginSdk.getInstance().setMap(map);
            RennoVelLog.d(sLogTag, "setSdkConfigData : setLoginSdkData=" + loginSdk.toString());
            RennoVelLog.d(sLogTag, "setLoginSdkData: 设置登录参数成功");
            RennoVelLog.d(sLogTag, "setLoginSdkData: platform里面传入自定义参数");
            // 渠道号
            String channel_id = LoginSdk.getInstance().getData(
                    RennoVelPublicVariables.CHANNEL_ID, "");
            PlatformConfig.getInstance().setData(RennoVelPublicVariables.CHANNEL_ID, channel_id);

            // 扩展字段
            String extend = LoginSdk
                    .getInstance().getData(RennoVelPublicVariables.EXTEND, "");
            PlatformConfig.getInstance().setData(RennoVelPublicVariables.EXTEND, extend);
            // 扩展字段2
            String extend2 = LoginSdk
                    .getInstance().getData(RennoVelPublicVariables.EXTEND2, "");
            PlatformConfig.getInstance().setData(RennoVelPublicVariables.EXTEND2, extend2);
            // 扩展字段3
            String extend3 = LoginSdk
                    .getInstance().getData(RennoVelPublicVariables.EXTEND3, "");
            PlatformConfig.getInstance().setData(RennoVelPublicVariables.EXTEND3, extend3);
            // 扩展字段4
            String extend4 = LoginSdk
                    .getInstance().getData(RennoVelPublicVariables.EXTEND4, "");
            PlatformConfig.getInstance().setData(RennoVelPublicVariables.EXTEND4, extend4);
        } catch (Exception e) {
            RennoVelLog.d(sLogTag, "setLoginSdkData: 设置登录参数失败");
            e.printStackTrace();
        }
    }

    /**
     * 设置支付数据
     */
    private static void setPaySdkData(JSONArray paySdk) {
        RennoVelLog.d(sLogTag, "setPaySdkData");
        if (paySdk == null) {
            RennoVelLog.d(sLogTag, "setPaySdkData: paySdkArray == null");
            return;
        }
        RennoVelLog.d(sLogTag, "setPaySdkData: 开始循环设置PaySdk");

        // Each array element is handled in its own try block, so one bad entry is logged and the
        // loop moves on to the next.
        int length = paySdk.length();
        for (int i = 0; i < length; i++) {
            try {
                // getJSONObject throws JSONException when an element is not an object, which the
                // first catch handles.
                JSONObject paySdkJSON = paySdk.getJSONObject(i);
                RennoVelLog.d(sLogTag, "setPaySdkData : paySdk=" + paySdkJSON.toString());
                Map<String, String> map = StringUtil.jsonToMap(paySdkJSON);
                // setMap is called once per element, so with several entries PaySdk receives each
                // entry's map in array order.
                PaySdk.getInstance().setMap(map);
                RennoVelLog.d(sLogTag, "setPaySdkData : SdkConfigData="
                        + paySdkJSON.toString());
                RennoVelLog.d(sLogTag, "setPaySdkData: 第" + i + "次设置成功");
                RennoVelLog.d(sLogTag, "setPaySdkData: platform里面传入自定义参数");
                // 扩展参数
                if (map.containsKey(RennoVelPublicVariables.EXTEND)) {
                    String extend = map.get(RennoVelPublicVariables.EXTEND);
                    PlatformConfig.getInstance().setData(RennoVelPublicVariables.EXTEND, extend);
                }
                // 扩展参数2
                if (map.containsKey(RennoVelPublicVariables.EXTEND2)) {
                    String extend2 = map.get(RennoVelPublicVariables.EXTEND2);
                    PlatformConfig.getInstance().setData(RennoVelPublicVariables.EXTEND2, extend2);
                }
                // 扩展参数3
                if (map.containsKey(RennoVelPublicVariables.EXTEND3)) {
                    String extend3 = map.get(RennoVelPublicVariables.EXTEND3);
                    PlatformConfig.getInstance().setData(RennoVelPublicVariables.EXTEND3, extend3);
                }
                // 扩展参数4
                if (map.containsKey(RennoVelPublicVariables.EXTEND4)) {
                    String extend4 = map.get(RennoVelPublicVariables.EXTEND4);
                    PlatformConfig.getInstance().setData(RennoVelPublicVariables.EXTEND4, extend4);
                }
            } catch (JSONException e) {
                RennoVelLog.d(sLogTag, "setPaySdkData: 第" + i + "次循环设置出JSONException错");
                e.printStackTrace();
            } catch (Exception e) {
                RennoVelLog.d(sLogTag, "setPaySdkData: 第" + i + "次循环设置出Exception错");
                e.printStackTrace();
            }
        }
    }

}
