/*
 * Singleton that brings up the user center. init builds GlobalData, registers one service for each
 * AppServiceType plus the unite SDK service, and adds the third-party SDKs that the configured
 * account types need. Startup finishes only when both the SDK callback initSucceed and the Flutter
 * handshake (FLUTTER_INITED, then INITED) succeed, in either order. The shared flags sdkInited and
 * flutterInited record which half is done, and whichever half finishes second sets inited and
 * calls the listener. Any failure calls onFail and then destroy. The public account and lifecycle
 * methods forward to services looked up in context, so they need init to have run and throw
 * NullPointerException after destroy.
 */
package com.galmetec;

import android.app.Activity;
import android.content.Intent;

import com.selvaren.core.channel.ChannelMsg;
import com.selvaren.core.language.LanguageType;
import com.selvaren.core.lifeCycle.INativeLifeCycle;
import com.selvaren.core.result.ErrorMsg;
import com.selvaren.core.service.ServiceContext;
import com.selvaren.lorbelio.LorbeLioListener;
import com.selvaren.lorbelio.LorbeLioService;
import com.selvaren.lorbelio.LorbeLioType;
import com.selvaren.lorbelio.UniteServiceType;
import com.selvaren.lorbelio.login.UniteLoginResult;
import com.galmetec.core.flutter.FlutterChannelHandler;
import com.galmetec.core.flutter.FlutterMsgType;
import com.galmetec.core.flutter.FlutterService;
import com.galmetec.core.service.AppServiceType;
import com.galmetec.core.service.ServiceBuilder;
import com.galmetec.core.view.ViewService;
import com.galmetec.module.login.AccountType;
import com.galmetec.module.login.LoginListener;
import com.galmetec.module.login.LoginService;
import com.galmetec.module.unite.LorbeLioBuilder;
import com.galmetec.module.userCenter.EnvMode;
import com.galmetec.module.userCenter.ShowUserPolicyListener;
import com.galmetec.module.userCenter.UCenterInitListener;
import com.galmetec.module.userCenter.UserCenterService;

public final class UCenterManager implements INativeLifeCycle, FlutterChannelHandler {

    private Activity activity;
    private GlobalData globalData;
    private ServiceContext context;

    /**
     * inited becomes true only once both halves succeed. init returns early only when it is true,
     * so each call made before then builds fresh state.
     */
    private boolean inited = false;
    private boolean flutterInited = false;
    private boolean sdkInited = false;

    /**
     * Created on the first getIns call and never cleared, not even by destroy, so the same
     * instance is reused after a re-init.
     */
    private static UCenterManager ins;

    private UCenterInitListener initListener;

    public static UCenterManager getIns() {
        if (ins == null) {
            ins = new UCenterManager();
        }
        return ins;
    }

    public void init(Activity activity, String appID, EnvMode mode, UCenterInitListener listener) {
        if (inited) {
            return;
        }
        this.activity = activity;

        globalData = new GlobalData();
        globalData.setAppID(appID);
        globalData.setMode(mode);
        // Runs after setMode so that string resources override the passed mode and log level.
        globalData.updateByStrings(activity);

        context = new ServiceContext();
        for (AppServiceType serviceType : AppServiceType.values()) {
            context.addService(ServiceBuilder.buildService(serviceType));
        }

        LorbeLioService lorbeLioService = new LorbeLioService(UniteServiceType.UNITE);
        context.addService(lorbeLioService);

        // Every service is initialised before any SDK is added to lorbeLioService below.
        context.initAllServices();

        AccountType[] accountTypes = globalData.getAccountTypes();
        // Adds one SDK per distinct LorbeLioType. Account types without one are skipped, and
        // hasSDK stops two account types sharing an SDK from adding it twice.
        for (AccountType accountType : accountTypes) {
            LorbeLioType sdkType = accountType.getLorbeLioType();
            if (sdkType != null && !lorbeLioService.hasSDK(sdkType)) {
                lorbeLioService.addSDK(LorbeLioBuilder.buildSDK(sdkType));
            }
        }
        // initAllSDK reports its outcome and later login events through lorbeLioListener.
        lorbeLioService.initAllSDK(activity, lorbeLioListener);

        initListener = listener;
    }

    /**
     * Needs context to be non-null, which means a prior init. Resetting the three flags lets init
     * run again from scratch.
     */
    public void destroy() {
        context.destroy();

        context = null;
        activity = null;
        globalData = null;
        initListener = null;

        inited = false;
        flutterInited = false;
        sdkInited = false;
    }

    public void changeLanguage(LanguageType language) {
        ((UserCenterService) context.getService(AppServiceType.USER_CENTER)).changeLanguage(language);
    }

    public void showUserPolicy(Activity activity, ShowUserPolicyListener showUserPolicyListener) {

    }

    public void login(Activity activity, AccountType accountType, LoginListener listener) {
        ((LoginService) context.getService(AppServiceType.LOGIN)).login(accountType, listener);
    }

    public void logout() {
        ((LoginService) context.getService(AppServiceType.LOGIN)).logout();
    }

    public boolean isBindAccount(AccountType type) {
        return ((LoginService) context.getService(AppServiceType.LOGIN)).isBindAccount(type);
    }

    public void bindAccount(AccountType type) {
        ((LoginService) context.getService(AppServiceType.LOGIN)).bindAccount(type);
    }

    public void certification(boolean isAdult) {
        ((LoginService) context.getService(AppServiceType.LOGIN)).certification(isAdult);
    }

    /**
     * Each lifecycle callback goes to the Flutter service first and then to the unite service,
     * which is looked up under its UniteServiceType key.
     */
    @Override
    public void onStart() {
        ((FlutterService) context.getService(AppServiceType.FLUTTER)).onStart();
        ((LorbeLioService) context.getService(UniteServiceType.UNITE)).onStart();
    }

    @Override
    public void onRestart() {
        ((FlutterService) context.getService(AppServiceType.FLUTTER)).onRestart();
        ((LorbeLioService) context.getService(UniteServiceType.UNITE)).onRestart();
    }

    @Override
    public void onResume() {
        ((FlutterService) context.getService(AppServiceType.FLUTTER)).onResume();
        ((LorbeLioService) context.getService(UniteServiceType.UNITE)).onResume();
    }

    @Override
    public void onPause() {
        ((FlutterService) context.getService(AppServiceType.FLUTTER)).onPause();
        ((LorbeLioService) context.getService(UniteServiceType.UNITE)).onPause();
    }

    @Override
    public void onStop() {
        ((FlutterService) context.getService(AppServiceType.FLUTTER)).onStop();
        ((LorbeLioService) context.getService(UniteServiceType.UNITE)).onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ((FlutterService) context.getService(AppServiceType.FLUTTER)).onActivityResult(requestCode, resultCode, data);
        ((LorbeLioService) context.getService(UniteServiceType.UNITE)).onActivityResult(requestCode, resultCode, data);
    }

    public Activity getActivity() {
        return activity;
    }

    public ServiceContext getContext() {
        return context;
    }

    public GlobalData getGlobalData() {
        return globalData;
    }

    /**
     * valueOf throws IllegalArgumentException for a type string that names no FlutterMsgType.
     * Known types other than the two handled here are ignored.
     */
    @Override
    public void FlutterCallAndroid(ChannelMsg msg) {
        FlutterMsgType type = FlutterMsgType.valueOf(msg.getType());
        if (type == FlutterMsgType.FLUTTER_INITED) {
            flutterInited(msg);
        } else if (type == FlutterMsgType.INITED) {
            flutterDataInited(msg);
        }
    }

    /**
     * Startup callbacks feed the two-flag handshake, and login, logout and bind events from the
     * third-party SDKs are forwarded to LoginService.
     */
    private LorbeLioListener lorbeLioListener = new LorbeLioListener() {
        @Override
        public void initSucceed() {
            // The flag is set first, so an INITED message that arrives later sees the SDK half as
            // done.
            sdkInited = true;
            if (flutterInited) {
                inited = true;
                initListener.onSuccess();
            }
        }

        @Override
        public void initFail(ErrorMsg msg) {
            // The failure is reported before destroy clears initListener and context.
            initListener.onFail();
            destroy();
        }

        @Override
        public void loginSucceed(UniteLoginResult result) {
            ((LoginService) context.getService(AppServiceType.LOGIN)).otherSDKLoginSucceed(result);
        }

        @Override
        public void loginFail(ErrorMsg msg) {
            ((LoginService) context.getService(AppServiceType.LOGIN)).otherSDKLoginFail(msg);
        }

        @Override
        public void onLogout() {
            ((LoginService) context.getService(AppServiceType.LOGIN)).onOtherSDKLogout();
        }

        @Override
        public void onBindAccount() {
            ((LoginService) context.getService(AppServiceType.LOGIN)).onOtherSDKBind();
        }
    };

    /**
     * First half of the Flutter handshake. On success it shows the Flutter view and sends INIT
     * carrying globalData's JSON. Flutter answers with an INITED message, which is handled by
     * flutterDataInited.
     */
    private void flutterInited(ChannelMsg msg) {
        if (msg.isSuccess()) {
            ((ViewService) context.getService(AppServiceType.VIEW)).showFlutterView(2);

            ChannelMsg sendMsg = new ChannelMsg(FlutterMsgType.INIT);
            sendMsg.setContent(globalData.toJson());
            ((FlutterService) context.getService(AppServiceType.FLUTTER)).callFlutterMethod(sendMsg);
        } else {
            initListener.onFail();
            destroy();
        }
    }

    /**
     * Second half of the Flutter handshake, reached after Flutter has taken the INIT data.
     */
    private void flutterDataInited(ChannelMsg msg) {
        if (msg.isSuccess()) {
            ((ViewService) context.getService(AppServiceType.VIEW)).hideFlutterView();
            flutterInited = true;
            // If the SDK finished first, sdkInited is already true and startup completes here.
            // Otherwise initSucceed completes it later.
            if (sdkInited) {
                inited = true;
                initListener.onSuccess();
            }

        } else {
            initListener.onFail();
            destroy();
        }
    }
}
