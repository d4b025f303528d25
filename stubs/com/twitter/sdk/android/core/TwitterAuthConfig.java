/*
 * Stand-in for Twitter login, a sign-in service that cannot be had here: no session, and a
 * started authorization fails when its result comes back, unless a test's own call
 * (TwitterAuthClient.provideSession) gives the session.
 */
package com.twitter.sdk.android.core;

/** The app's consumer key and secret. */
public class TwitterAuthConfig {
    final String consumerKey;
    final String consumerSecret;

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        // A null key or secret is kept; Twitter's constructor throws IllegalArgumentException.
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }
}
