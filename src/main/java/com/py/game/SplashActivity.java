/*
 * A splash screen built on the framework's SplashActivity; when the splash stops, this activity
 * closes itself with finish().
 */
package com.py.game;


public class SplashActivity extends com.rennovel.framework.SplashActivity {
    @Override
    public void onSplashStop() {
        finish();
    }
}
