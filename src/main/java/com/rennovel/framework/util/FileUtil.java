package com.rennovel.framework.util;

import java.io.File;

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
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * Deletes the file, or the folder with all it holds; a missing path is left alone.
     */
    public static boolean deleteFile(String path) {
        return deleteFile(new File(path));
    }

    private static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete() || !file.exists();
    }
}
