/*
 * Process-wide holder that wires one BaseSDK into three services and keeps the shared game state.
 * init stores the activity, SDK and connection and creates a fresh NativeGameData. It then creates
 * the general, login and pay services in that order, initialising each one before registering the
 * SDK with it, and destroy tears the same three down. Game state arrives as JSON text through
 * updateGameData, and outbound messages go through sendToGame to the INativeConnect passed to
 * init. Every getter returns null until init has run.
 */
package com.calteto.unitesdkbase;

import android.app.Activity;

import com.calteto.unitesdkbase.sdk.BaseSDK;
import com.calteto.unitesdkbase.sdk.SDKService;
import com.calteto.unitesdkbase.sdk.sdklogin.SDKLoginService;
import com.calteto.unitesdkbase.sdk.sdkpay.SDKPayService;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeContext {
    private Activity context;
    private INativeConnect nativeConnect;
    /**
     * volatile, so the NativeGameData that init creates is visible to other threads that read it
     * through getGameData.
     */
    private volatile NativeGameData gameData;

    private BaseSDK sdk;
    private SDKService sdkService;
    private SDKLoginService loginService;
    private SDKPayService payService;

    private static NativeContext ins;

    private NativeContext() {
    }

    /**
     * Creates the instance on the first call; later calls return that same object.
     */
    public static NativeContext get() {
        if (ins == null) {
            ins = new NativeContext();
        }

        return ins;
    }

    public void updateGameData(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Goes through the singleton's current NativeGameData, so before init this throws
            // NullPointerException; malformed JSON is only printed and leaves the existing data
            // unchanged.
            NativeContext.get().getGameData().update(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public NativeGameData getGameData() {
        return gameData;
    }

    public void init(Activity context, BaseSDK baseSDK, INativeConnect nativeConnect) {
        this.nativeConnect = nativeConnect;
        this.context = context;
        this.sdk = baseSDK;

        gameData = new NativeGameData();

        sdkService = new SDKService();
        sdkService.init();
        sdkService.addSDK(sdk);

        loginService = new SDKLoginService();
        loginService.init();
        loginService.addSDK(sdk);

        payService = new SDKPayService();
        payService.init();
        payService.addSDK(sdk);
    }

    /**
     * Calling this before init throws NullPointerException, because the three services are still
     * null.
     */
    public void destroy() {
        sdkService.destroy();
        loginService.destroy();
        payService.destroy();
    }

    public BaseSDK getSDK() {
        return sdk;
    }

    public SDKService getSdkService() {
        return sdkService;
    }

    public SDKLoginService getSDKLoginService() {
        return loginService;
    }

    public SDKPayService getSDKPayService() {
        return payService;
    }

    public Activity getContext() {
        return context;
    }

    public void sendToGame(NativeMsg msg) {
        nativeConnect.sendToGame(msg);
    }

}
