/*
 * Stand-in for Twitter login, a sign-in service that cannot be had here: no session, and a
 * started authorization fails when its result comes back, unless a test's own call
 * (TwitterAuthClient.provideSession) gives the session.
 */
package com.twitter.sdk.android.core;

/** Holds the SDK's set-up. */
public class Twitter {
    private static TwitterConfig config;

    public static synchronized void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
    }
}
