/*
 * Registers a broadcast receiver for the volume-changed action and, for changes to the music
 * stream only, gives the listener the current and maximum music volume read from the AudioManager.
 * registerReceiver and unregisterReceiver form a pair, and the receiver field shows whether one is
 * registered.
 */
package com.py.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * Reports changes of the music stream's volume (the system's volume-changed broadcast) while
 * registered.
 */
public class VolumeChangeObserver {
    static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";

    public interface VolumeChangeListener {
        void onVolumeChanged(int volume, int volumeMax);
    }

    private final Context context;
    private final AudioManager audioManager;
    private VolumeChangeListener listener;
    private BroadcastReceiver receiver;

    public VolumeChangeObserver(Context context) {
        this.context = context;
        // The AudioManager comes from the application context. If it is null,
        // getCurrentMusicVolume returns -1 and the receiver calls nothing.
        this.audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public void setVolumeChangeListener(VolumeChangeListener listener) {
        this.listener = listener;
    }

    public int getCurrentMusicVolume() {
        return audioManager == null ? -1 : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public void registerReceiver() {
        // A second call while registered returns at once, so the system never holds two receivers
        // from this object.
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // The broadcast arrives for every stream. When the stream-type extra is missing it
                // reads as -1, which never equals STREAM_MUSIC, so such broadcasts are ignored.
                if (VOLUME_CHANGED_ACTION.equals(intent.getAction())
                        && intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1) == AudioManager.STREAM_MUSIC
                        && listener != null && audioManager != null) {
                    // Both volumes are read from the AudioManager when the broadcast arrives, not
                    // from the intent, so they show the state at delivery time.
                    listener.onVolumeChanged(getCurrentMusicVolume(),
                            audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(VOLUME_CHANGED_ACTION));
    }

    public void unregisterReceiver() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            // Clearing the field lets registerReceiver register again later and makes a second
            // unregister do nothing.
            receiver = null;
        }
    }
}
