/*
 * Stand-in for Facebook login, a sign-in service that cannot be had here: no one is logged in,
 * and a started login is cancelled when its result comes back, unless a test's own call
 * (LoginManager.provideToken) gives the access token.
 */
package com.facebook;

/** A Facebook access token. */
public final class AccessToken {
    private static AccessToken current;
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    public static synchronized void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getToken() {
        return token;
    }

    public boolean isExpired() {
        // Always false here; Facebook's token compares its expiry date with now.
        return false;
    }
}
