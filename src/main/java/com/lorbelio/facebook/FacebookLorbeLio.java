/*
 * Wraps Facebook login behind BaseLorbeLio. init creates a CallbackManager, registers a callback
 * that turns each login outcome into a call on the inherited listener, and then reports init
 * success. login either reuses a cached access token that has not expired or starts the Facebook
 * login flow. The result of that flow comes back through onActivityResult into the manager and
 * then to the registered callback, so init must run before any login. Logout, pay-plan refresh,
 * consume and destroy have empty bodies.
 */
package com.lorbelio.facebook;

import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.selvaren.core.result.ErrorMsg;
import com.selvaren.lorbelio.BaseLorbeLio;
import com.selvaren.lorbelio.UniteResultCode;
import com.selvaren.lorbelio.LorbeLioType;
import com.selvaren.lorbelio.login.UniteLoginParams;
import com.selvaren.lorbelio.login.UniteLoginResult;

import java.util.Arrays;
import java.util.List;

public class FacebookLorbeLio extends BaseLorbeLio {

    private CallbackManager manager;

    public FacebookLorbeLio(LorbeLioType type) {
        super(type);
    }

    @Override
    public void init() {
        this.manager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(manager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult result) {
                // The token goes to the listener under the key inputToken, the same key that the
                // cached-token path in login uses.
                UniteLoginResult loginResult = new UniteLoginResult(getSDKType());
                loginResult.addAuthParam("inputToken", result.getAccessToken().getToken());
                listener.loginSucceed(loginResult);
            }

            @Override
            public void onCancel() {
                listener.loginFail(new ErrorMsg(UniteResultCode.LOGIN_CANCEL));
            }

            @Override
            public void onError(FacebookException error) {
                listener.loginFail(new ErrorMsg(UniteResultCode.LOGIN_FAIL, error.toString()));
            }
        });
        // Init success is reported right after the callback is registered, before any login has
        // been tried.
        listener.initSucceed();
    }

    @Override
    public void login(UniteLoginParams params) {
        // Runs on the UI thread, so the listener call on the cached-token path also happens there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AccessToken accessToken = AccessToken.getCurrentAccessToken();
                // A token that exists but has expired counts as logged out and starts a fresh
                // login.
                boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
                if (isLoggedIn) {
                    UniteLoginResult loginResult = new UniteLoginResult(getSDKType());
                    loginResult.addAuthParam("inputToken", accessToken.getToken());
                    listener.loginSucceed(loginResult);
                } else {
                    // Only public_profile is requested; the outcome arrives later through
                    // onActivityResult and the callback registered in init.
                    LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
                }
            }
        });
    }

    @Override
    public void logout() {

    }

    @Override
    public void refreshSDKPayPlans(List<String> skuIds) {

    }

    @Override
    public void sdkConsume(String orderId) {

    }

    @Override
    public void destroy() {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result to the Facebook manager; manager is null until init has
        // run.
        this.manager.onActivityResult(requestCode, resultCode, data);
    }
}
