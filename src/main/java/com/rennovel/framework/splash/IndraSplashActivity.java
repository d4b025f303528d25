/*
 * Shows a plain full-screen view in the subclass's colour and, after SPLASH_TIME_MS, calls
 * onSplashStop on the main thread. Destroying the activity first cancels that call.
 */
package com.rennovel.framework.splash;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

/**
 * A full-screen view in the subclass's colour for a short time, then onSplashStop().
 */
public abstract class IndraSplashActivity extends Activity {
    /**
     * At 2000 ms, onSplashStop runs about two seconds after onCreate.
     */
    public static final long SPLASH_TIME_MS = 2000L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable stop = new Runnable() {
        @Override
        public void run() {
            onSplashStop();
        }
    };

    public abstract int getBackgroundColor();

    public abstract void onSplashStop();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View view = new View(this);
        view.setBackgroundColor(getBackgroundColor());
        setContentView(view);
        // The runnable is posted once per onCreate, so a recreated activity, for example after
        // rotation, starts a new two-second delay.
        handler.postDelayed(stop, SPLASH_TIME_MS);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending runnable keeps onSplashStop from running on an activity that has
        // already been destroyed.
        handler.removeCallbacks(stop);
        super.onDestroy();
    }
}
