/*
 * Stand-in for the Unity engine's UnityPlayerActivity: a plain Activity, since the engine and
 * its renderer are not here.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
