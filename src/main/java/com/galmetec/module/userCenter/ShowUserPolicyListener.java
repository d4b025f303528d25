/*
 * Callback that reports, as a boolean, whether the user agreed to a policy.
 */
package com.galmetec.module.userCenter;

public interface ShowUserPolicyListener {
    void onSuccess(boolean isAgree);
}
