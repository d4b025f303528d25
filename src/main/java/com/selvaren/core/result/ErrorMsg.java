/*
 * Holds an integer error code and message text, built from a result code or parsed from JSON, and
 * written back with toJson. The JSON form stores the code as a string, and parsing reads it back
 * through Integer.parseInt.
 */
package com.selvaren.core.result;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 错误消息描述
 */
public class ErrorMsg {
    int code;
    String msg;

    public ErrorMsg(IResultCode resultCode, String msg) {
        this.code = resultCode.getID();
        this.msg = msg;
    }

    public ErrorMsg(IResultCode resultCode) {
        this.code = resultCode.getID();
        // Without an explicit message, the result code's name becomes the text.
        this.msg = resultCode.getName();
    }

    public ErrorMsg(String jsonData) {
        try {
            JSONObject data;
            if (jsonData.isEmpty()) data = new JSONObject();
            else data = new JSONObject(jsonData);
            msg = data.optString("msg", "");
            // A missing code defaults to 101; a non-numeric code string makes parseInt throw
            // NumberFormatException, which the JSONException catch does not take.
            code = Integer.parseInt(data.optString("code", "101"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String toJson() {
        JSONObject data = new JSONObject();
        try {
            data.put("code", String.valueOf(code));
            data.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data.toString();
    }
}
