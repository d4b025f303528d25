/*
 * Runtime permission flow built around a headless fragment. requestPermissionsWithTips returns at
 * once when everything is already granted; otherwise it may show a tips dialog first. request then
 * replaces any earlier ResultFragment with a new one carrying the permissions, params and
 * listener. The fragment asks in onStart, sorts the result into granted, denied, or denied for
 * good, removes itself and calls the listener once. checkSelfPermission only reads the current
 * state.
 */
package com.rennovel.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import java.util.TreeMap;

/**
 * Runtime permission requests. The result comes back to a headless fragment that this class adds
 * to the activity, so the activity need not override onRequestPermissionsResult.
 */
public class AppPermissionUtil {
    /**
     * A fixed tag lets request find and remove a fragment left over from an earlier request.
     */
    static final String FRAGMENT_TAG = "com.rennovel.tool.AppPermissionUtil";
    /**
     * Only permission results carrying this request code are handled by the fragment.
     */
    static final int REQUEST_CODE = 0x5250;

    /**
     * Every callback gets back the same params map passed in with the request.
     */
    public interface OnPermissionListener {
        void onPermissionGranted(TreeMap<String, String> permissionParams);

        void onPermissionDenied(TreeMap<String, String> permissionParams);

        /** Denied, and the system will not ask again: only the settings page can grant it. */
        void onPermissionDeniedAndNoMore(TreeMap<String, String> permissionParams);
    }

    /**
     * Asks for the permissions. On a first request with tips, the tips are shown first and the
     * request follows their okText button.
     */
    public static void requestPermissionsWithTips(final Activity activity, final String[] permissions,
                                                  final TreeMap<String, String> permissionParams, String tips, String okText,
                                                  boolean first, final OnPermissionListener listener) {
        // Reports synchronously with onPermissionGranted, showing no dialog and adding no
        // fragment.
        if (allGranted(activity, permissions)) {
            listener.onPermissionGranted(permissionParams);
            return;
        }
        // Tips appear only on a first request; later calls, or null or empty tips, go straight to
        // the system prompt.
        if (first && tips != null && !tips.isEmpty()) {
            new AlertDialog.Builder(activity)
                    .setMessage(tips)
                    .setCancelable(false)
                    .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The request starts only when the positive button is pressed, since
                            // the dialog cannot be cancelled otherwise.
                            request(activity, permissions, permissionParams, listener);
                        }
                    })
                    .show();
        } else {
            request(activity, permissions, permissionParams, listener);
        }
    }

    /** Reports the current state without asking. */
    public static void checkSelfPermission(Activity activity, String[] permissions,
                                           TreeMap<String, String> permissionParams, OnPermissionListener listener) {
        if (allGranted(activity, permissions)) {
            listener.onPermissionGranted(permissionParams);
        } else {
            listener.onPermissionDenied(permissionParams);
        }
    }

    /**
     * An empty array counts as all granted.
     */
    private static boolean allGranted(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static void request(Activity activity, String[] permissions, TreeMap<String, String> permissionParams,
                                OnPermissionListener listener) {
        FragmentManager manager = activity.getFragmentManager();
        Fragment old = manager.findFragmentByTag(FRAGMENT_TAG);
        if (old != null) {
            // commitNow removes the old fragment immediately, so adding the new one under the same
            // tag cannot clash with it.
            manager.beginTransaction().remove(old).commitNow();
        }
        ResultFragment fragment = new ResultFragment();
        fragment.permissionParams = permissionParams;
        fragment.listener = listener;
        fragment.permissions = permissions;
        // commitNow adds the fragment synchronously; the system prompt comes from onStart once the
        // fragment is started.
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
    }

    /** Asks once it is attached, reports the result and removes itself. */
    public static class ResultFragment extends Fragment {
        /**
         * Set by request before the fragment is added; they are plain fields, not fragment
         * arguments.
         */
        TreeMap<String, String> permissionParams;
        OnPermissionListener listener;
        String[] permissions;

        @Override
        public void onStart() {
            super.onStart();
            // permissions is cleared after asking, so a later onStart of the same fragment does
            // not ask again.
            if (permissions != null) {
                requestPermissions(permissions, REQUEST_CODE);
                permissions = null;
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] grantResults) {
            // listener is nulled after the first handled result, so any later result or one with
            // another code is ignored.
            if (requestCode != REQUEST_CODE || listener == null) {
                return;
            }
            Activity activity = getActivity();
            // An empty result counts as not granted, and since askAgain then stays false it is
            // reported as onPermissionDeniedAndNoMore.
            boolean granted = asked.length > 0;
            boolean askAgain = false;
            for (int i = 0; i < asked.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    // The rationale check is false once the user chose not to be asked again. A
                    // single denied permission that can still be asked makes the whole result
                    // onPermissionDenied: with two denied and one rationale true,
                    // onPermissionDenied is called; with both false, onPermissionDeniedAndNoMore.
                    askAgain |= activity.shouldShowRequestPermissionRationale(asked[i]);
                }
            }
            OnPermissionListener done = listener;
            // Cleared before the removal and the callback, so a repeated delivery cannot report
            // twice.
            listener = null;
            // commitAllowingStateLoss lets the removal go through even after the activity's state
            // has been saved.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (granted) {
                done.onPermissionGranted(permissionParams);
            } else if (askAgain) {
                done.onPermissionDenied(permissionParams);
            } else {
                done.onPermissionDeniedAndNoMore(permissionParams);
            }
        }
    }
}
