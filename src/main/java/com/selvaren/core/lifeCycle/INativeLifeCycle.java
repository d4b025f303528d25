/*
 * Callbacks the native side receives as the host activity moves through its lifecycle, plus
 * activity results.
 */
package com.selvaren.core.lifeCycle;

import android.content.Intent;

/**
 * Native 侧监听各个生命周期回调
 */
public interface INativeLifeCycle {
    //生命周期回调
    void onStart();
    void onRestart();
    void onResume();
    void onPause();
    void onStop();

    //回调
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
