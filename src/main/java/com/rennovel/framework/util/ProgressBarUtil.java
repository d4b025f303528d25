/*
 * Keeps at most one non-cancelable progress dialog per activity. Both calls post to the activity's
 * UI thread, so the map is only read and written there. show skips an activity that already has a
 * dialog or is finishing. hide removes the entry before dismissing, so a later show can create a
 * fresh dialog.
 */
package com.rennovel.framework.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * A modal progress indicator over an activity, shown and removed on its UI thread.
 */
public class ProgressBarUtil {
    /**
     * Weak keys let a destroyed activity and its dialog be collected even if hide was never
     * called.
     */
    private static final Map<Activity, Dialog> shown = new WeakHashMap<>();

    public static void showProgressBar(final Activity activity) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Makes a repeated show do nothing, and opens no window over an activity that is
                // finishing.
                if (shown.containsKey(activity) || activity.isFinishing()) {
                    return;
                }
                Dialog dialog = new Dialog(activity);
                dialog.setCancelable(false);
                dialog.setContentView(new ProgressBar(activity));
                if (dialog.getWindow() != null) {
                    // The transparent window background leaves only the spinner visible.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                dialog.show();
                shown.put(activity, dialog);
            }
        });
    }

    public static void hideProgressBar(final Activity activity) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Dialog dialog = shown.remove(activity);
                // A dialog that is no longer showing is just dropped from the map.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
}
