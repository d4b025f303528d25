/*
 * Builds one BaseSDK from two delegates, creating both in onCreate, so every later call needs
 * onCreate to have run first. Each main entry point logs a warning-level line tagged RennoVel
 * before it forwards the call.
 */
package com.sdk.indra;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.calteto.unitesdkbase.NativeParam;
import com.calteto.unitesdkbase.sdk.BaseSDK;
import com.calteto.unitesdkbase.sdk.SDKAccountType;
import com.calteto.unitesdkbase.sdk.sdkpay.SDKPayGameOrder;
import com.sdk.googlePlay.GooglePlaySDK;
import com.sdk.indraUnite.IndraLorbeLio;

import java.util.List;

/**
 * Facade over two delegates. Account, login, language and most lifecycle calls go to
 * IndraLorbeLio. Product list, payment, consume and enterGame go to GooglePlaySDK.
 */
public class RennoVel extends BaseSDK {
    /**
     * Both delegates stay null until onCreate, so any call forwarded before then throws
     * NullPointerException.
     */
    private IndraLorbeLio indraLorbeLio;
    private GooglePlaySDK paySDK;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // paySDK is created and set up before indraLorbeLio, whose onCreate starts the vendor's
        // init.
        paySDK = new GooglePlaySDK();
        paySDK.onCreate(savedInstanceState);
        indraLorbeLio = new IndraLorbeLio();
        indraLorbeLio.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Of the lifecycle callbacks, only onCreate and onResume reach paySDK; the others go to
        // indraLorbeLio alone.
        paySDK.onResume();
        indraLorbeLio.onResume();
    }

    @Override
    public void enterGame() {
        Log.w("RennoVel", "开始进入游戏");
        paySDK.enterGame();
    }

    @Override
    public void sdkInit() {
        Log.w("RennoVel", "开始初始化");
        indraLorbeLio.sdkInit();
    }

    @Override
    public void sdkLogin(List<NativeParam> loginParam) {
        Log.w("RennoVel", "开始登录");
        indraLorbeLio.sdkLogin(loginParam);
    }

    @Override
    public void sdkLogout() {
        Log.w("RennoVel", "开始注销登录");
        indraLorbeLio.sdkLogout();
    }

    @Override
    public void changeSDKLanguage(String language) {
        Log.w("RennoVel", "开始改变语言");
        indraLorbeLio.changeSDKLanguage(language);
    }

    /**
     * The delegate's answer is returned unchanged, and nothing is logged.
     */
    @Override
    public boolean isBindAccount(SDKAccountType type) {
        return indraLorbeLio.isBindAccount(type);
    }

    /**
     * The bind result arrives later through IndraLorbeLio's login listener, not through a return
     * value.
     */
    @Override
    public void bindAccount(SDKAccountType type) {
        indraLorbeLio.bindAccount(type);
    }

    @Override
    public void refreshSDKPayPlans(List<NativeParam> orderParams) {
        Log.w("RennoVel", "开始请求商品列表");
        paySDK.refreshSDKPayPlans(orderParams);
    }

    @Override
    public void sdkPay(SDKPayGameOrder sdkPayGameOrder) {
        Log.w("RennoVel", "开始支付");
        paySDK.sdkPay(sdkPayGameOrder);
    }

    @Override
    public void sdkConsume(String planID) {
        Log.w("RennoVel", "开始消耗物品");
        paySDK.sdkConsume(planID);
    }

    @Override
    public void onStart() {
        indraLorbeLio.onStart();
    }

    @Override
    public void onRestart() {
        indraLorbeLio.onRestart();
    }


    @Override
    public void onPause() {
        indraLorbeLio.onPause();
    }

    @Override
    public void onStop() {
        indraLorbeLio.onStop();
    }

    /**
     * Only indraLorbeLio is told about destruction.
     */
    @Override
    public void onDestroy() {
        indraLorbeLio.onDestroy();
    }

    /**
     * Activity results go only to indraLorbeLio, so paySDK never sees them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        indraLorbeLio.onActivityResult(requestCode, resultCode, data);
    }


}
