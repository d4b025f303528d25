/*
 * Stand-in for Google sign-in, a sign-in service that cannot be had here: no account is signed
 * in, and a started sign-in fails when its result comes back, unless a test's own call
 * (GoogleSignIn.provideAccount) gives the account.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    /** The status code of a sign-in the user did not finish. */
    public static final int SIGN_IN_CANCELLED = 12501;
    private static GoogleSignInAccount provided;

    /** A test's own call: the next sign-in result carries this account. */
    public static synchronized void provideAccount(GoogleSignInAccount account) {
        provided = account;
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        // Always null, even after a sign-in; Google's returns the account last signed in.
        return null;
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static synchronized Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount account = provided;
        provided = null;
        if (account == null) {
            return new Task<>(null, new ApiException(SIGN_IN_CANCELLED, "sign-in not completed"));
        }
        return new Task<>(account, null);
    }
}
