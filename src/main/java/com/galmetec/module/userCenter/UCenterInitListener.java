/*
 * Callback pair for an initialization outcome, with no details passed on success or failure.
 */
package com.galmetec.module.userCenter;

public interface UCenterInitListener {
    void onSuccess();
    void onFail();
}
