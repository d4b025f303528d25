/*
 * Stand-in for Twitter login, a sign-in service that cannot be had here: no session, and a
 * started authorization fails when its result comes back, unless a test's own call
 * (TwitterAuthClient.provideSession) gives the session.
 */
package com.twitter.sdk.android.core;

public abstract class Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
