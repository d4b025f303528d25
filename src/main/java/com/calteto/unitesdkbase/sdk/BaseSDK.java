/*
 * Empty defaults let a subclass override only the lifecycle callbacks and game events it uses.
 * Every ISDK and INative method not given a body here stays abstract for the subclass to supply.
 */
package com.calteto.unitesdkbase.sdk;

import android.content.Intent;
import android.os.Bundle;

import com.calteto.unitesdkbase.INative;

/**
 * The SDK that NativeContext holds: the ISDK calls, the game events and the activity's lifecycle.
 * Lifecycle and game events do nothing unless a subclass needs them.
 */
public abstract class BaseSDK implements ISDK, INative {

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void createRole() {
    }

    @Override
    public void enterGame() {
    }

    @Override
    public void playerLevelUp() {
    }

    @Override
    public boolean isBindAccount(SDKAccountType accountType) {
        return false;
    }

    @Override
    public void bindAccount(SDKAccountType accountType) {
    }
}
