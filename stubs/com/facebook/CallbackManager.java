/*
 * Stand-in for Facebook login, a sign-in service that cannot be had here: no one is logged in,
 * and a started login is cancelled when its result comes back, unless a test's own call
 * (LoginManager.provideToken) gives the access token.
 */
package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginManager;

/** Routes a login's activity result to the registered callback. */
public final class CallbackManager {
    public static final class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // The resultCode and data are ignored; the login ends only by any provided token.
        return LoginManager.getInstance().onActivityResult(this, requestCode);
    }
}
