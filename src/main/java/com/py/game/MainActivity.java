/*
 * Entry activity that takes all its behaviour from IndraUnityPlayerindraActivity; its onCreate
 * only passes the saved state to the parent.
 */
package com.py.game;

import android.os.Bundle;

import com.py.unity.IndraUnityPlayerindraActivity;

public class MainActivity extends IndraUnityPlayerindraActivity {

    private String TAG="MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
