/*
 * Reads pack entries from an expansion zip file, returning the stream for the named entry inside
 * that archive rather than from the filesystem.
 */
package com.rennovel.framework.data.unpack;

import com.android.vending.expansion.zipfile.ZipResourceFile;

import java.io.IOException;
import java.io.InputStream;

public class OBBInputStreamOpener implements InputStreamOpener {
    private ZipResourceFile resourceFile;

    public OBBInputStreamOpener(ZipResourceFile resourceFile) {
        this.resourceFile = resourceFile;
    }

    @Override
    public InputStream open(String path) throws IOException {
        return this.resourceFile.getInputStream(path);
    }
}
