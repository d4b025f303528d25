/*
 * Collects a message's type, code and content through setters and turns them into the text of a
 * JSON object with the keys "type", "code" and "content". A type or content that is missing is
 * written as an empty string.
 */
package com.calteto.unitesdkbase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message for the game: its type's name, a code and a content string.
 */
public class NativeMsg {
    private NativeMsgType type;
    private int code;
    /**
     * Starts as "" so that toJson writes an empty content for a message that never had setContent
     * called.
     */
    private String content = "";

    public void setType(NativeMsgType type) {
        this.type = type;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String toJson() {
        JSONObject data = new JSONObject();
        try {
            // When no type was set, this writes "" and does not call getMessageName on null.
            data.put("type", type == null ? "" : type.getMessageName());
            data.put("code", code);
            data.put("content", content == null ? "" : content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data.toString();
    }
}
