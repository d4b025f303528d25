/*
 * Stand-in for Twitter login, a sign-in service that cannot be had here: no session, and a
 * started authorization fails when its result comes back, unless a test's own call
 * (TwitterAuthClient.provideSession) gives the session.
 */
package com.twitter.sdk.android.core;

/** A successful call's data. */
public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
