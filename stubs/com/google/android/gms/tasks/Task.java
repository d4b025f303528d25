/*
 * Stand-in for Google sign-in, a sign-in service that cannot be had here: no account is signed
 * in, and a started sign-in fails when its result comes back, unless a test's own call
 * (GoogleSignIn.provideAccount) gives the account.
 */
package com.google.android.gms.tasks;

/** A finished task: its result, or the exception it ended in. */
public final class Task<T> {
    private final T result;
    private final Exception exception;

    public Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public <X extends Throwable> T getResult(Class<X> exceptionType) throws X {
        if (exception != null) {
            if (exceptionType.isInstance(exception)) {
                throw exceptionType.cast(exception);
            }
            // Google's Task throws RuntimeExecutionException here, not IllegalStateException.
            throw new IllegalStateException(exception);
        }
        return result;
    }
}
