/*
 * Opens named files from the app's bundled assets through the given activity's AssetManager, with
 * paths relative to the assets root.
 */
package com.rennovel.framework.data.unpack;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;

public class AssetsInputStreamOpener implements InputStreamOpener {
    private Activity activity;

    public AssetsInputStreamOpener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public InputStream open(String path) throws IOException {
        return this.activity.getAssets().open(path);
    }
}
