/*
 * Stand-in for Twitter login, a sign-in service that cannot be had here: no session, and a
 * started authorization fails when its result comes back, unless a test's own call
 * (TwitterAuthClient.provideSession) gives the session.
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

/** Starts the authorization screen and ends it when its result comes back. */
public class TwitterAuthClient {
    /** The request code of the authorization screen's result. */
    public static final int AUTH_REQUEST_CODE = 140;
    public static final String ACTION_AUTHORIZE = "com.twitter.sdk.android.AUTHORIZE";
    private static TwitterSession provided;
    private Callback<TwitterSession> pending;

    /** A test's own call: the next authorization result carries this session. */
    public static synchronized void provideSession(TwitterSession session) {
        provided = session;
    }

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        pending = callback;
        activity.startActivityForResult(new Intent(ACTION_AUTHORIZE), AUTH_REQUEST_CODE);
    }

    public void cancelAuthorize() {
        pending = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != AUTH_REQUEST_CODE || pending == null) {
            return;
        }
        Callback<TwitterSession> callback = pending;
        pending = null;
        TwitterSession session;
        synchronized (TwitterAuthClient.class) {
            session = provided;
            provided = null;
        }
        // The resultCode and data are ignored: without a provided session the callback always gets
        // failure, never success.
        if (session == null) {
            callback.failure(new TwitterException("authorization not completed"));
        } else {
            callback.success(new Result<>(session));
        }
    }
}
