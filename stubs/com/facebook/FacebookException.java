/*
 * Stand-in for Facebook login, a sign-in service that cannot be had here: no one is logged in,
 * and a started login is cancelled when its result comes back, unless a test's own call
 * (LoginManager.provideToken) gives the access token.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
