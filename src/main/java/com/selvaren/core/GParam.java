/*
 * Immutable key/value pair that renders itself as a two-field JSON object. The value is put in as
 * given, so numbers, strings and nested JSON keep their JSON type. A null value leaves out the
 * "value" field, because put with null removes the mapping.
 */
package com.selvaren.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One key/value parameter, written as {"key": ..., "value": ...}.
 */
public class GParam {
    private final String key;
    private final Object value;

    public GParam(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public JSONObject toJson() {
        JSONObject data = new JSONObject();
        try {
            data.put("key", key);
            data.put("value", value);
        } catch (JSONException e) {
            // put throws for a null key or a non-finite number. The error is printed and the
            // partly filled object is still returned.
            e.printStackTrace();
        }
        return data;
    }
}
