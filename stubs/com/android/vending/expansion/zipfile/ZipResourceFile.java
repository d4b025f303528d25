/*
 * Stand-in for the APK expansion zip reader, which no registry serves: a small working
 * replacement over java.util.zip that opens a zip by path, lists its entries with their lengths
 * and opens an entry by name.
 */
package com.android.vending.expansion.zipfile;

import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipResourceFile {
    private final String zipPath;
    private final Map<String, Long> entries = new LinkedHashMap<>();

    public ZipResourceFile(String zipPath) throws IOException {
        this.zipPath = zipPath;
        try (ZipFile zip = new ZipFile(zipPath)) {
            Enumeration<? extends ZipEntry> all = zip.entries();
            while (all.hasMoreElements()) {
                ZipEntry entry = all.nextElement();
                if (!entry.isDirectory()) {
                    entries.put(entry.getName(), entry.getSize());
                }
            }
        }
    }

    /** Each file entry's name and uncompressed length, in the zip's order. */
    public Map<String, Long> getEntries() {
        return entries;
    }

    /** The content of one entry; closing the stream closes the zip again. */
    public InputStream getInputStream(String entryName) throws IOException {
        final ZipFile zip = new ZipFile(zipPath);
        ZipEntry entry = zip.getEntry(entryName);
        if (entry == null) {
            zip.close();
            // A missing entry throws FileNotFoundException here, while the expansion library's
            // getInputStream returns null.
            throw new FileNotFoundException(entryName + " not in " + zipPath);
        }
        return new FilterInputStream(zip.getInputStream(entry)) {
            @Override
            public void close() throws IOException {
                try {
                    super.close();
                } finally {
                    zip.close();
                }
            }
        };
    }
}
