/*
 * Small file helpers: stripping a file name's extension, recursive delete, and reading assets as
 * text or drawables. readAll drains any stream into a byte array and is shared by readFileToString
 * and by HttpUtils for response bodies. The asset readers open and close their own streams and
 * turn an IOException into a logged null.
 */
package com.rennovel.framework.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers for the framework.
 */
public class FileUtil {

    /**
     * The last path segment without its extension: "a/b/pack.zip" gives "pack".
     */
    public static String getFileNameWithoutExtension(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a name that starts with a dot whole: ".nomedia" has dot 0 and comes back
        // unchanged. Only the last dot counts, so "pack.tar.gz" gives "pack.tar".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * Deletes the file, or the folder with all it holds; a missing path is left alone.
     */
    public static boolean deleteFile(String path) {
        return deleteFile(new File(path));
    }

    private static boolean deleteFile(File file) {
        // listFiles returns null for a plain file or a missing path, so only directories recurse.
        // Children go first because a non-empty directory cannot be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // A path that is already gone counts as success, so deleting a missing path returns true.
        return file.delete() || !file.exists();
    }

    /**
     * The whole asset as UTF-8 text, or null when it is missing or unreadable.
     */
    public static String readFileToString(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            // The full byte array is decoded at once, so a multibyte character split across reads
            // stays intact.
            return new String(readAll(in), "UTF-8");
        } catch (IOException e) {
            RennoVelLog.e("FileUtil", "readFileToString " + assetName + " : " + e);
            return null;
        }
    }

    /**
     * The asset decoded as a drawable, or null when it is missing or no image.
     */
    public static Drawable getDrawableFromAsset(Context context, String assetName) {
        if (assetName == null || assetName.isEmpty()) {
            return null;
        }
        try (InputStream in = context.getAssets().open(assetName)) {
            return Drawable.createFromStream(in, assetName);
        } catch (IOException e) {
            RennoVelLog.e("FileUtil", "getDrawableFromAsset " + assetName + " : " + e);
            return null;
        }
    }

    /** Everything left in the stream; the caller closes it. */
    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int length;
        // read returns -1 only at end of stream, and a short read writes just length bytes, so
        // stale buffer bytes never reach the output.
        while ((length = in.read(buffer)) != -1) {
            out.write(buffer, 0, length);
        }
        return out.toByteArray();
    }
}
