/*
 * Login result as sent to the game: the platform SDK name, its version and an ordered list of auth
 * key-value params, which toJson writes as an authParams array. The constructor runs update on an
 * empty object, giving sdkType "quick", an empty version and a fresh empty list. That fresh list
 * keeps authParams non-null for clearAuthParams, setAuthParam and clear.
 */
package com.calteto.unitesdkbase.sdk.sdklogin;

import com.calteto.unitesdkbase.NativeParam;
import com.calteto.unitesdkbase.sdk.SDKType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKLoginPFData {

    //登录平台SDK名称
    private String sdkType;
    //登录平台SDK 版本号
    private String platformSDKVersion;
    //登录平台参数数组
    private List<NativeParam> authParams;


    public void setSdkType(SDKType sdkType) {
        this.sdkType = sdkType.getSdkName();
    }

    public void setPlatformSDKVersion(String platformSDKVersion) {
        this.platformSDKVersion = platformSDKVersion;
    }

    public void clearAuthParams(){
        this.authParams.clear();
    }

    /**
     * Appends without checking for an existing key, so setting the same key twice sends two
     * entries.
     */
    public void setAuthParam(String key , Object value){
        NativeParam param = new NativeParam(key,value);
        authParams.add(param);
    }

    /**
     * Resets to the constructor's values but keeps the same list object.
     */
    public void clear() {
        this.sdkType = SDKType.QUICK.getSdkName();
        this.platformSDKVersion = "";
        this.authParams.clear();
    }

    public SDKLoginPFData() {
        update(new JSONObject());
    }

    public String toJson(){
        JSONObject json = new JSONObject();
        try {
            json.put("sdkType", this.sdkType);
            json.put("platformSDKVersion", this.platformSDKVersion);
            JSONArray jsonArray = new JSONArray();
            for (NativeParam param : authParams) {
                jsonArray.put(param.toJson());
            }
            json.put("authParams", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    void update(JSONObject json){
        this.sdkType = json.optString("sdkType", SDKType.QUICK.getSdkName());
        this.platformSDKVersion = json.optString("platformSDKVersion", "");
        this.authParams = new ArrayList<>();
        // A missing or non-array authParams leaves the list empty; an entry that is not a JSON
        // object is printed and skipped while the rest still load.
        JSONArray array = json.optJSONArray("authParams");
        if (array != null){
            for (int i = 0; i< array.length(); i++){
                try {
                    this.authParams.add(new NativeParam(array.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
