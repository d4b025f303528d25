/*
 * Holds one key/value pair that cannot change after construction, built directly or from a JSON
 * object, and writes it back as a new JSON object with the same two keys.
 */
package com.calteto.unitesdkbase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One key/value parameter as the game sends and receives it: {"key": ..., "value": ...}.
 */
public class NativeParam {
    private final String key;
    private final Object value;

    public NativeParam(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public NativeParam(JSONObject json) throws JSONException {
        // getString makes "key" required and throws JSONException when it is missing, while opt
        // lets "value" be missing and gives null.
        this(json.getString("key"), json.opt("value"));
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    public JSONObject toJson() {
        JSONObject data = new JSONObject();
        try {
            data.put("key", key);
            data.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }
}
