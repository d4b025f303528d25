/*
 * Holds the platform data that is sent to the game and forwards SDK init and language calls to the
 * adapter set by addSDK. sdkInitSucceed and sdkInitFail both send the current platform data as
 * content. Both fields start null, so init must run before any method that reads pfData, and
 * addSDK before sdkInit or changeSDKLanguage.
 */
package com.calteto.unitesdkbase.sdk;

import com.calteto.unitesdkbase.IService;
import com.calteto.unitesdkbase.NativeContext;
import com.calteto.unitesdkbase.NativeMsg;
import com.calteto.unitesdkbase.NativeMsgType;

public final class SDKService implements IService {

    private ISDK sdk;

    private volatile SuperSDKPFData pfData;
    @Override
    public void init() {
        pfData = new SuperSDKPFData();
    }

    @Override
    public void destroy() {

    }

    public void addSDK(ISDK sdk){
        this.sdk = sdk;
    }

    public void sdkInit(){
        sdk.sdkInit();
    }

    public void sdkInitSucceed(){
        NativeMsg msg = new NativeMsg();
        msg.setType(NativeMsgType.SDK_INIT_SUCCEED);
        msg.setCode(100);
        msg.setContent(pfData.toJson());
        NativeContext.get().sendToGame(msg);
    }

    public void sdkInitFail(){
        NativeMsg msg = new NativeMsg();
        msg.setType(NativeMsgType.SDK_INIT_FAIL);
        msg.setCode(100);
        msg.setContent(pfData.toJson());
        NativeContext.get().sendToGame(msg);
    }

    public void changeSDKLanguage(String language){
        sdk.changeSDKLanguage(language);
    }

    /**
     * Defaults sdkVersion to "v1". For example, updatePFData(true, login, pay, mark) stores
     * sandBox as "true" and sdkVersion as "v1".
     */
    public void updatePFData(boolean sandBox, String loginIP, String payIP, String mark) {
        this.updatePFData(sandBox,loginIP,payIP,mark,"v1");
    }

    public void updatePFData(boolean sandBox, String loginIP, String payIP, String mark, String sdkVersion) {
        pfData.setSandbox(sandBox);
        pfData.setPayIP(payIP);
        pfData.setLoginIP(loginIP);
        pfData.setMarking(mark);
        pfData.setSdkVersion(sdkVersion);

        // Each update is pushed to the game at once as INIT_SDK_PFDATA, carrying the full
        // serialized data.
        NativeMsg msg = new NativeMsg();
        msg.setType(NativeMsgType.INIT_SDK_PFDATA);
        msg.setCode(100);
        msg.setContent(pfData.toJson());
        NativeContext.get().sendToGame(msg);
    }
}
