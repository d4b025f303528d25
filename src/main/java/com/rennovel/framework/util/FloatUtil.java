/*
 * Process-wide holder of one FloatView bound to one activity. showFloatView and hideFloatView post
 * their work to the activity's UI thread, where floatView and owner are read and replaced. A show
 * from a different activity destroys the old view and builds a new one over the new owner. A
 * repeat show from the owner only brings the existing view back.
 */
package com.rennovel.framework.util;

import android.app.Activity;

import com.rennovel.framework.util.view.FloatView;

/**
 * Owns the one float view: made over the activity that first shows it, made anew when another
 * activity shows it.
 */
public class FloatUtil {
    private static FloatUtil instance;
    private FloatView floatView;
    private Activity owner;

    /**
     * Lazy, unsynchronized singleton; every later call returns the same instance.
     */
    public static FloatUtil getInstance() {
        if (instance == null) {
            instance = new FloatUtil();
        }
        return instance;
    }

    public void showFloatView(final Activity activity) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A view made over another activity is destroyed before a new one is created for
                // this activity.
                if (floatView != null && owner != activity) {
                    floatView.destroy();
                    floatView = null;
                }
                if (floatView == null) {
                    owner = activity;
                    // A newly created view gets no show() call here; show() is used only to bring
                    // back a view that already exists.
                    floatView = new FloatView(activity);
                } else {
                    floatView.show();
                }
            }
        });
    }

    public void hideFloatView(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (floatView != null) {
                    // The menu is closed before the view itself hides.
                    floatView.hideMenu();
                    floatView.hide();
                }
            }
        });
    }

    /** Stops the view's timers, as when the activity pauses. */
    public void stopHandler(Activity activity) {
        if (floatView != null) {
            floatView.stopHandler();
        }
    }
}
