/*
 * Stand-in for Google sign-in, a sign-in service that cannot be had here: no account is signed
 * in, and a started sign-in fails when its result comes back, unless a test's own call
 * (GoogleSignIn.provideAccount) gives the account.
 */
package com.google.android.gms.auth.api.signin;

/** What a sign-in asks for. */
public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null);
    final String idTokenClientId;

    private GoogleSignInOptions(String idTokenClientId) {
        this.idTokenClientId = idTokenClientId;
    }

    public static final class Builder {
        private String idTokenClientId;

        public Builder(GoogleSignInOptions base) {
            this.idTokenClientId = base.idTokenClientId;
        }

        public Builder requestIdToken(String clientId) {
            this.idTokenClientId = clientId;
            return this;
        }

        public Builder requestEmail() {
            // Ignored here; the library adds the email scope to the request.
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(idTokenClientId);
        }
    }
}
