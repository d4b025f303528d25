/*
 * Stand-in for Twitter login, a sign-in service that cannot be had here: no session, and a
 * started authorization fails when its result comes back, unless a test's own call
 * (TwitterAuthClient.provideSession) gives the session.
 */
package com.twitter.sdk.android.core;

/** An OAuth token and its secret. */
public class TwitterAuthToken {
    public final String token;
    public final String secret;

    public TwitterAuthToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }
}
