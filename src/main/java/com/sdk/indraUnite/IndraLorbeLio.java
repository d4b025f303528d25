/*
 * Startup is a two-part handshake. onCreate starts the vendor init in RELEASE mode, and sdkInit
 * marks the channel side ready. sdkInitSucceed is reported to the SDKService only when sdkInited
 * and channelInited are both true, by whichever part finishes second. Vendor login, logout and
 * bind outcomes come back through sdkLoginListener and are relayed to the SDKLoginService. Context
 * and services are always fetched from the NativeContext singleton at the moment of use.
 */
package com.sdk.indraUnite;

import android.content.Intent;
import android.os.Bundle;

import com.calteto.sdk.RennoVel;
import com.calteto.sdk.SDKInitListener;
import com.calteto.sdk.SDKLoginListener;
import com.calteto.unitesdkbase.NativeContext;
import com.calteto.unitesdkbase.NativeParam;
import com.calteto.unitesdkbase.sdk.BaseSDK;
import com.calteto.unitesdkbase.sdk.SDKAccountType;
import com.calteto.unitesdkbase.sdk.SDKService;
import com.calteto.unitesdkbase.sdk.SDKType;
import com.calteto.unitesdkbase.sdk.sdklogin.SDKLoginService;
import com.calteto.unitesdkbase.sdk.sdkpay.SDKPayGameOrder;
import com.selvaren.core.language.LanguageType;
import com.selvaren.core.result.ErrorMsg;
import com.selvaren.core.utils.GUtils;
import com.galmetec.module.login.AccountType;
import com.galmetec.module.login.LoginResult;
import com.galmetec.module.userCenter.EnvMode;

import java.util.List;

/**
 * Adapts the BaseSDK interface to the static com.calteto.sdk.RennoVel calls. The payment methods
 * below do nothing in this class.
 */
public class IndraLorbeLio extends BaseSDK {
    /**
     * sdkInited marks the vendor side ready and channelInited marks the channel side ready. Both
     * start false, and both must be true before success is reported.
     */
    private boolean sdkInited = false;
    private boolean channelInited = false;
    private SDKInitListener sdkInitListener = new SDKInitListener() {
        @Override
        public void onSuccess() {
            sdkInited = true;
            // The language comes from the "language" string resource. A value that names no
            // LanguageType throws here, before success can be reported.
            RennoVel.changeLanguage(LanguageType.valueOf(GUtils.getStringsValue(NativeContext.get().getContext(), "language")));
            if (channelInited) {
                getSDKService().sdkInitSucceed();
            }
        }

        @Override
        public void onFail() {
            // Failure is reported whether or not sdkInit has run yet.
            getSDKService().sdkInitFail();
        }
    };
    private SDKLoginListener sdkLoginListener = new SDKLoginListener() {
        @Override
        public void onLoginSucceed(LoginResult result) {
            // Both tokens are stored as auth params before sdkLoginSucceed, so they are in place
            // when the success is handled.
            getSDKLoginService().setAuthParam("idToken", result.getIdToken());
            getSDKLoginService().setAuthParam("accessToken", result.getAccessToken());
            getSDKLoginService().sdkLoginSucceed(SDKType.INDRA, "1.0");
        }

        @Override
        public void onLogout() {
            getSDKLoginService().sdkLogouted();
        }

        // Bind success and failure come through this one callback and are split by its flag.
        @Override
        public void onAccountBound(boolean success) {
            if (success) {
                getSDKLoginService().bindSucceed();
            } else {
                getSDKLoginService().bindFail();
            }
        }

        @Override
        public void onLoginFail(ErrorMsg errorMsg) {
            getSDKLoginService().sdkLoginFail();
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The vendor SDK always starts in EnvMode.RELEASE, whatever mode GlobalData holds.
        RennoVel.init(NativeContext.get().getContext(), EnvMode.RELEASE, sdkInitListener);
    }

    @Override
    public void sdkInit() {
        channelInited = true;
        if (sdkInited) {
            getSDKService().sdkInitSucceed();
        }
    }

    @Override
    public void sdkLogin(List<NativeParam> loginParam) {
        // Only the first param is read, and its value becomes an AccountType name. An empty list
        // throws IndexOutOfBoundsException and an unknown name throws IllegalArgumentException,
        // both on the caller's thread, before anything is posted.
        AccountType accountType = AccountType.valueOf(String.valueOf(loginParam.get(0).getValue()));
        // The vendor login is posted to the UI thread.
        NativeContext.get().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RennoVel.login(NativeContext.get().getContext(), accountType, sdkLoginListener);
            }
        });
    }

    @Override
    public void sdkLogout() {
        RennoVel.logout();
    }

    @Override
    public boolean isBindAccount(SDKAccountType type) {
        // The SDKAccountType login type name must match an AccountType constant exactly, or
        // valueOf throws.
        return RennoVel.isBindAccount(AccountType.valueOf(type.getLoginType()));
    }

    @Override
    public void bindAccount(SDKAccountType type) {
        // The name is converted before the post, so a bad name fails on the caller's thread and
        // not on the UI thread.
        AccountType accountType = AccountType.valueOf(type.getLoginType());
        NativeContext.get().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RennoVel.bindAccount(accountType);
            }
        });
    }


    @Override
    public void changeSDKLanguage(String language) {
        RennoVel.changeLanguage(LanguageType.valueOf(language));
    }


    @Override
    public void onStart() {
        RennoVel.onStart();
    }

    @Override
    public void onRestart() {
        RennoVel.onRestart();
    }

    @Override
    public void onResume() {
        RennoVel.onResume();
    }

    @Override
    public void onPause() {
        RennoVel.onPause();
    }

    @Override
    public void onStop() {
        RennoVel.onStop();
    }

    @Override
    public void onDestroy() {
        RennoVel.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        RennoVel.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Looked up on every call rather than cached, so it always reflects the current NativeContext.
     */
    private SDKService getSDKService() {
        return NativeContext.get().getSdkService();
    }

    private SDKLoginService getSDKLoginService() {
        return NativeContext.get().getSDKLoginService();
    }

    @Override
    public void refreshSDKPayPlans(List<NativeParam> orderParams) {
    }

    @Override
    public void sdkConsume(String planID) {
    }

    @Override
    public void sdkPay(SDKPayGameOrder sdkPayGameOrder) {
    }
}
