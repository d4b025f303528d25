/*
 * Registers content observers on the internal and external image tables and, on any change, reads
 * the newest row of the table that changed. It calls the listener once per path, when that image
 * was added within ten seconds of now and its path holds a screenshot keyword. The callbacks run
 * on the main looper, so onShot is called on the main thread. startListen and stopListen form a
 * pair, and a listener set at any time is used for the next change.
 */
package com.py.tools;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.Locale;

/**
 * Reports a screenshot while listening: it watches the media store for a newly added image whose
 * path looks like a screenshot's.
 */
public class ScreenShotListenManager {
    /**
     * These are matched as substrings of the lower-cased path, so both "Screenshots/" and
     * "Screen_Capture_1.png" count.
     */
    private static final String[] KEYWORDS = {
            "screenshot", "screen_shot", "screen-shot", "screen shot", "screencapture",
            "screen_capture", "screen-capture", "screen capture", "screencap", "screen_cap",
            "screen-cap", "screen cap"
    };
    /**
     * Only the file path and DATE_ADDED, in seconds since the epoch, are read from each row.
     */
    private static final String[] COLUMNS = {
            MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED
    };
    /** How new an image must be, in seconds, to count as the screenshot just taken. */
    private static final long FRESH_SECONDS = 10;

    public interface OnScreenShotListener {
        void onShot(String imagePath);
    }

    private final Context context;
    /**
     * Observer callbacks are delivered on this main-looper handler, so handleChange and lastPath
     * are always touched from one thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnScreenShotListener listener;
    private ContentObserver internalObserver;
    private ContentObserver externalObserver;
    /**
     * Holds the last path reported, so repeated change notices for the same newest image give only
     * one onShot.
     */
    private String lastPath;

    private ScreenShotListenManager(Context context) {
        // Keeping the application context means the manager never holds an activity.
        this.context = context.getApplicationContext();
    }

    public static ScreenShotListenManager newInstance(Context context) {
        return new ScreenShotListenManager(context);
    }

    public void setListener(OnScreenShotListener listener) {
        this.listener = listener;
    }

    public void startListen() {
        // externalObserver also serves as the listening flag, so a second startListen is ignored
        // and nothing is registered twice.
        if (externalObserver != null) {
            return;
        }
        internalObserver = observe(MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        externalObserver = observe(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    public void stopListen() {
        if (externalObserver != null) {
            context.getContentResolver().unregisterContentObserver(internalObserver);
            context.getContentResolver().unregisterContentObserver(externalObserver);
            internalObserver = null;
            externalObserver = null;
        }
    }

    private ContentObserver observe(final Uri uri) {
        ContentObserver observer = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                handleChange(uri);
            }
        };
        // notifyForDescendants is true, so changes to single image rows under the table also reach
        // onChange.
        context.getContentResolver().registerContentObserver(uri, true, observer);
        return observer;
    }

    private void handleChange(Uri uri) {
        String path = null;
        long added = 0;
        // Sorting by DATE_ADDED in descending order puts the newest image first, and only that row
        // is read.
        try (Cursor cursor = context.getContentResolver().query(uri, COLUMNS, null, null,
                MediaStore.Images.ImageColumns.DATE_ADDED + " DESC")) {
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
            added = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_ADDED));
        } catch (RuntimeException e) {
            return;
        }
        // Example: an image added at 1000 s is accepted up to now = 1010 and rejected at 1011,
        // because 11 is more than FRESH_SECONDS. Math.abs also rejects rows dated more than ten
        // seconds in the future.
        long now = System.currentTimeMillis() / 1000;
        if (path == null || Math.abs(now - added) > FRESH_SECONDS || path.equals(lastPath)
                || !looksLikeScreenshot(path) || listener == null) {
            return;
        }
        // lastPath is set only when the listener is called, so a rejected change never blocks a
        // later one.
        lastPath = path;
        listener.onShot(path);
    }

    private static boolean looksLikeScreenshot(String path) {
        String lower = path.toLowerCase(Locale.ROOT);
        for (String keyword : KEYWORDS) {
            if (lower.contains(keyword)) {
                return true;
            }
        }
        return false;
    }
}
