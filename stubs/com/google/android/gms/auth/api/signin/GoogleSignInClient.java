/*
 * Stand-in for Google sign-in, a sign-in service that cannot be had here: no account is signed
 * in, and a started sign-in fails when its result comes back, unless a test's own call
 * (GoogleSignIn.provideAccount) gives the account.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

/** Starts the sign-in screen. */
public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN).putExtra("clientId", options.idTokenClientId);
    }
}
