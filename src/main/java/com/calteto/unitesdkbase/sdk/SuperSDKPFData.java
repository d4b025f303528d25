/*
 * Platform settings sent to the game as a flat JSON object: OS name, SDK version, sandbox flag,
 * login and pay addresses, and a marking string. The constructor runs update on an empty object,
 * so every field starts at its default. SDKService then changes fields through the setters before
 * serializing with toJson.
 */
package com.calteto.unitesdkbase.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class SuperSDKPFData {

    //系统名称 固定为 android
    private String osName;
    //SDK版本 v1
    private String sdkVersion;
    //沙盒状态 “true” :打开沙盒;
    private String sandBox;
    //登录方 IP
    private String loginIP;
    //充值方 IP
    private String payIP;
    private String marking;

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    /**
     * Stored as the string "true" or "false", the same form update writes by default.
     */
    public void setSandbox(boolean sandbox) {
        this.sandBox = String.valueOf(sandbox);
    }

    public void setLoginIP(String loginIP) {
        this.loginIP = loginIP;
    }

    public void setPayIP(String payIP) {
        this.payIP = payIP;
    }

    public void setMarking(String marking) {
        this.marking = marking;
    }



    public SuperSDKPFData() {
        update(new JSONObject());
    }

    public String toJson(){
        JSONObject json = new JSONObject();
        // org.json drops a key whose value is null, so a setter given null removes that field from
        // the output; on a JSONException the partly filled object is still returned.
        try {
            json.put("osName", this.osName);
            json.put("sdkVersion", this.sdkVersion);
            json.put("sandBox", this.sandBox);
            json.put("loginIP", this.loginIP);
            json.put("payIP",this.payIP);
            json.put("marking",this.marking);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    void update(JSONObject json){
        // osName is forced to "android" whatever the input holds; the other fields fall back to
        // "v1", "false" or "".
        this.osName = SDKOSType.ANDROID.getOSName();
        this.sdkVersion = json.optString("sdkVersion", "v1");
        this.sandBox = json.optString("sandBox", "false");
        this.loginIP = json.optString("loginIP", "");
        this.payIP = json.optString("payIP", "");
        this.marking = json.optString("marking", "");
    }
}
