/*
 * Stand-in for Google sign-in, a sign-in service that cannot be had here: no account is signed
 * in, and a started sign-in fails when its result comes back, unless a test's own call
 * (GoogleSignIn.provideAccount) gives the account.
 */
package com.google.android.gms.auth.api.signin;

/** A signed-in Google account. */
public class GoogleSignInAccount {
    private final String idToken;

    public GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }

    public boolean isExpired() {
        // Always false, unlike the library, which checks expiry time.
        return false;
    }
}
