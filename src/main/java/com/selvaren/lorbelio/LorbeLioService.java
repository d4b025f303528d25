/*
 * Manages the platform SDKs as one service. SDKs are registered by type with addSDK; initAllSDK
 * then gives each one the activity and a private forwarding listener and calls its init. login
 * picks one SDK by the type in the params and remembers it, so logout goes to the same one.
 * Lifecycle callbacks fan out to every registered SDK. The forwarding listener passes SDK results
 * on to the caller's listener, except that init success is reported only once enough SDKs have
 * succeeded.
 */
package com.selvaren.lorbelio;

import android.app.Activity;
import android.content.Intent;

import com.selvaren.core.language.LanguageType;
import com.selvaren.core.lifeCycle.INativeLifeCycle;
import com.selvaren.core.log.GLog;
import com.selvaren.core.result.ErrorMsg;
import com.selvaren.core.service.BasicService;
import com.selvaren.core.service.IServiceType;
import com.selvaren.lorbelio.login.UniteLoginParams;
import com.selvaren.lorbelio.login.UniteLoginResult;

import java.util.HashMap;

/**
 * 对所有sdk进行管理
 */
public final class LorbeLioService extends BasicService implements INativeLifeCycle {
    HashMap<LorbeLioType,BaseLorbeLio> sdkMap;
    /**
     * The caller's listener, set by initAllSDK; it is null before that and after destroy, while
     * the forwarding listener calls it.
     */
    private LorbeLioListener listener;
    /**
     * Set by login and cleared by destroy.
     */
    private ILorbeLio currLoginSDK;//当前登录的sdk
    //已经初始化的sdk数量
    private int initedNum = 0;

    public LorbeLioService(IServiceType type) {
        super(type);
    }



    @Override
    protected void init() {
        // The map is created here rather than in the constructor, so addSDK and every other map
        // user works only after ServiceContext has initialised this service and before it is
        // destroyed.
        sdkMap = new HashMap<>();
    }

    @Override
    protected void destroy() {
        // Each SDK's own destroy runs before the map is dropped; the counter and both listener
        // references reset too.
        for (BaseLorbeLio item: sdkMap.values()) {
            item.destroy();
        }
        sdkMap.clear();
        sdkMap = null;
        listener = null;
        currLoginSDK = null;
        initedNum = 0;
    }

    public void addSDK(BaseLorbeLio sdk){
        // A second SDK of the same type is dropped with a debug log; the first keeps its slot.
        if(!sdkMap.containsKey(sdk.getSDKType())) {
            sdkMap.put(sdk.getSDKType(),sdk);
        }
        else {
            GLog.d(this.getClass().getName(), "存在该sdk，type：" + sdk.getSDKType().getName());
        }
    }

    /**
     * 初始化所有的sdk
     * @param listener
     */
    public void initAllSDK(Activity context, LorbeLioListener listener){
        // The caller's listener is kept here. The SDKs get the internal lorbeLioListener instead.
        this.listener = listener;
        for (BaseLorbeLio sdk: sdkMap.values())
        {
            // initData comes before init, so an SDK that reports from within init already has the
            // activity and listener.
            sdk.initData(context, lorbeLioListener);
            sdk.init();
        }
    }

    /**
     * 切换唯一sdk语言
     * @param type
     * @param lan
     */
    public void changeLanguage(LorbeLioType type,LanguageType lan)
    {
        if(hasSDK(type)) {
            getSDK(type).changeSDKLanguage(lan);
        }
    }

    /**
     * 登录 跟从存在的sdk
     * @param params
     */
    public void login(UniteLoginParams params){
        if(hasSDK(params.getSdkType())) {
            // Remembered only when the type is registered; an unregistered type does nothing and
            // leaves the previous currLoginSDK in place.
            currLoginSDK = getSDK(params.getSdkType());
            currLoginSDK.login(params);
        }
    }
    /**
     * 登出
     */
    public void logout()
    {
        // Before any login on a registered type, logout does nothing.
        if (currLoginSDK != null) {
            currLoginSDK.logout();
        }
    }
    /**
     * 是否存在sdk
     * @param type
     * @return
     */
    public boolean hasSDK(LorbeLioType type)
    {
        return sdkMap.containsKey(type);
    }


    public ILorbeLio getSDK(LorbeLioType type)
    {
        if(hasSDK(type)) {
            return sdkMap.get(type);
        }
        return null;
    }



    @Override
    public void onStart() {
        // HashMap iteration order decides the call order, so no order among SDKs is promised for
        // this or the other lifecycle callbacks.
        for (BaseLorbeLio sdk: sdkMap.values()) {
            sdk.onStart();
        }
    }

    @Override
    public void onRestart() {
        for (BaseLorbeLio sdk: sdkMap.values()) {
            sdk.onRestart();
        }
    }

    @Override
    public void onResume() {
        for (BaseLorbeLio sdk: sdkMap.values()) {
            sdk.onResume();
        }
    }

    @Override
    public void onPause() {
        for (BaseLorbeLio sdk: sdkMap.values()) {
            sdk.onPause();
        }
    }

    @Override
    public void onStop() {
        for (BaseLorbeLio sdk: sdkMap.values()) {
            sdk.onStop();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (BaseLorbeLio sdk: sdkMap.values()) {
            sdk.onActivityResult(requestCode,resultCode,data);
        }
    }


    //监听所有注册的平台sdk回调
    private LorbeLioListener lorbeLioListener = new LorbeLioListener() {
        @Override
        public void initSucceed() {
            initedNum++;
            // Counts successes across all SDKs and reads listener at call time, so initAllSDK must
            // have set it first. With three SDKs registered, the caller hears initSucceed only on
            // the third call. The >= test passes again on any later success. With no SDKs, no init
            // runs, so the caller never hears success.
            if(initedNum >= sdkMap.size()) listener.initSucceed();
        }
        @Override
        public void initFail(ErrorMsg msg) {
            // Failures skip the counter and reach the caller at once, so several failing SDKs
            // produce several calls.
            listener.initFail(msg);
        }

        @Override
        public void loginSucceed(UniteLoginResult result) {
            listener.loginSucceed(result);
        }

        @Override
        public void loginFail(ErrorMsg msg) {
            listener.loginFail(msg);
        }

        @Override
        public void onLogout() {
            listener.onLogout();
        }

        @Override
        public void onBindAccount() {
            listener.onBindAccount();
        }
    };

}
