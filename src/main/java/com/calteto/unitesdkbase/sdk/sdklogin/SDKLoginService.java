/*
 * Links login and account binding between the game and the platform SDK adapter. sdkLogin,
 * sdkLogout and the bind calls are forwarded to the adapter set by addSDK. setAuthParam and the
 * result methods fill loginPFData and send it to the game. init must run before setAuthParam and
 * the result methods, and addSDK before the forwarding methods.
 */
package com.calteto.unitesdkbase.sdk.sdklogin;

import com.calteto.unitesdkbase.IService;
import com.calteto.unitesdkbase.NativeContext;
import com.calteto.unitesdkbase.NativeMsg;
import com.calteto.unitesdkbase.NativeMsgType;
import com.calteto.unitesdkbase.NativeParam;
import com.calteto.unitesdkbase.sdk.ISDK;
import com.calteto.unitesdkbase.sdk.SDKAccountType;
import com.calteto.unitesdkbase.sdk.SDKType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SDKLoginService implements IService {

    private SDKLoginPFData loginPFData;
    /**
     * Set after a successful login so that the next setAuthParam first drops the previous login's
     * params; until then they stay in loginPFData.
     */
    private boolean needClear;

    private ISDK sdk;

    @Override
    public void init() {
        loginPFData = new SDKLoginPFData();
    }

    @Override
    public void destroy() {

    }

    public void addSDK(ISDK sdk){
        this.sdk = sdk;
    }

    /**
     * An empty string sends an empty list. If parsing fails partway, entries read before the error
     * are kept and the adapter is still called with them.
     */
    public void sdkLogin(String params) {
        List<NativeParam> paramList = new ArrayList<>();
        try {
            if (!params.isEmpty()){
                JSONArray jsonArray = new JSONArray(params);
                for (int i = 0; i < jsonArray.length(); i++) {
                    NativeParam param = new NativeParam(jsonArray.getJSONObject(i));
                    paramList.add(param);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        sdk.sdkLogin(paramList);
    }

    public boolean isBindAccount(SDKAccountType accountType){
        return  sdk.isBindAccount(accountType);
    }

    public void bindAccount(SDKAccountType accountType){
        sdk.bindAccount(accountType);
    }

    public void bindSucceed(){
        NativeMsg msg = new NativeMsg();
        msg.setType(NativeMsgType.ON_SDK_BIND);
        msg.setCode(100);
        NativeContext.get().sendToGame(msg);
    }

    /**
     * Shares ON_SDK_BIND with bindSucceed, so the code (500 here, 100 there) is the only thing
     * that tells the two apart.
     */
    public void bindFail(){
        NativeMsg msg = new NativeMsg();
        msg.setType(NativeMsgType.ON_SDK_BIND);
        msg.setCode(500);
        NativeContext.get().sendToGame(msg);
    }

    public void setAuthParam(String key , Object value){
        // Example: after a success sent params a and b, setAuthParam("c", 1) leaves only c, and a
        // second call then appends.
        if (needClear){
            loginPFData.clearAuthParams();
            needClear = false;
        }
        loginPFData.setAuthParam(key,value);
    }

    public void sdkLoginSucceed(SDKType type,String platformSDKVersion) {
        loginPFData.setSdkType(type);
        loginPFData.setPlatformSDKVersion(platformSDKVersion);
        NativeMsg msg = new NativeMsg();
        msg.setType(NativeMsgType.SDK_LOGIN_SUCCEED);
        msg.setCode(100);
        msg.setContent(loginPFData.toJson());
        NativeContext.get().sendToGame(msg);
        needClear = true;
    }

    public void sdkLoginFail() {
        // Failure and logout reset sdkType, version and params before sending, so the game
        // receives the default data rather than the last login's.
        loginPFData.clear();
        NativeMsg msg = new NativeMsg();
        msg.setType(NativeMsgType.SDK_LOGIN_FAIL);
        msg.setCode(100);
        msg.setContent(loginPFData.toJson());
        NativeContext.get().sendToGame(msg);
    }

    public void sdkLogout() {
        sdk.sdkLogout();
    }

    public void sdkLogouted() {
        loginPFData.clear();
        NativeMsg msg = new NativeMsg();
        msg.setType(NativeMsgType.SDK_LOGOUTED);
        msg.setCode(100);
        msg.setContent(loginPFData.toJson());
        NativeContext.get().sendToGame(msg);
    }
}
