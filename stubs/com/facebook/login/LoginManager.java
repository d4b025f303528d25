/*
 * Stand-in for Facebook login, a sign-in service that cannot be had here: no one is logged in,
 * and a started login is cancelled when its result comes back, unless a test's own call
 * (LoginManager.provideToken) gives the access token.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class LoginManager {
    /** The request code of the login screen's result. */
    public static final int LOGIN_REQUEST_CODE = 64206;
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    private static final LoginManager instance = new LoginManager();
    private final Map<CallbackManager, FacebookCallback<LoginResult>> callbacks = new HashMap<>();
    private String providedToken;

    public static LoginManager getInstance() {
        return instance;
    }

    /** A test's own call: the next login result carries this token. */
    public synchronized void provideToken(String token) {
        providedToken = token;
    }

    public synchronized void registerCallback(CallbackManager manager, FacebookCallback<LoginResult> callback) {
        callbacks.put(manager, callback);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // Permissions are ignored and a bare intent is started; Facebook's LoginManager passes
        // them to its own login activity.
        activity.startActivityForResult(new Intent(ACTION_LOGIN), LOGIN_REQUEST_CODE);
    }

    /** Ends the started login: success with a provided token, else cancelled. */
    public boolean onActivityResult(CallbackManager manager, int requestCode) {
        FacebookCallback<LoginResult> callback;
        String token;
        synchronized (this) {
            if (requestCode != LOGIN_REQUEST_CODE || !callbacks.containsKey(manager)) {
                return false;
            }
            callback = callbacks.get(manager);
            token = providedToken;
            providedToken = null;
        }
        // Without a provided token the login always ends in onCancel, never onError, whatever the
        // screen returned.
        if (token == null) {
            callback.onCancel();
        } else {
            AccessToken accessToken = new AccessToken(token);
            AccessToken.setCurrentAccessToken(accessToken);
            callback.onSuccess(new LoginResult(accessToken));
        }
        return true;
    }
}
