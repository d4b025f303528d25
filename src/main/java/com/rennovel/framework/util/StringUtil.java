/*
 * Stateless string helpers: flattening a JSON object's top level into a string map, Base64 of
 * UTF-8 text on one line, and MD5 digests as hex.
 */
package com.rennovel.framework.util;

import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * String helpers: JSON to map, Base64 and MD5.
 */
public class StringUtil {

    /**
     * Each top-level key with its value as text (nested objects and arrays as their JSON).
     */
    public static Map<String, String> jsonToMap(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optString turns numbers and booleans into text, so {"n":1} gives "n" mapped to "1".
            map.put(key, json.optString(key));
        }
        return map;
    }

    public static String toBase64fromString(String text) {
        // NO_WRAP keeps the result on one line; without it the encoder would insert line breaks
        // into long output.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * The MD5 of the UTF-8 text as 32 lower-case hex digits.
     */
    public static String MD5(String text) {
        return MD5(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String MD5(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder hex = new StringBuilder(32);
            for (byte b : digest) {
                // Masking with 0xff makes the byte non-negative, so -1 prints "ff" and 10 prints
                // "0a": exactly two digits per byte.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this is rethrown unchecked rather
            // than declared.
            throw new IllegalStateException(e);
        }
    }
}
