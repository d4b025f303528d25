/*
 * Carries one message across the Java boundary as a JSON object with string fields type, code and
 * content. The string constructor parses incoming text and fills defaults for missing keys.
 * Outgoing messages are built from an IMsgType, start as successful, get filled through setCode
 * and setContent, and are serialised by toJson. The code is held as a decimal string and parsed
 * back to an int on every read.
 */
package com.selvaren.core.channel;

import com.selvaren.core.result.ResultCode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与java通信数据结构
 */
public class ChannelMsg{
    private String type;
    private String code;
    private String content;

    public ChannelMsg(String jsonStr){
        try {
            JSONObject data;
            if(jsonStr.isEmpty()) data = new JSONObject();
            else data = new JSONObject(jsonStr);
            type = data.optString("type","");
            // A message without a code counts as failed, so isSuccess returns false for it.
            code = data.optString("code",String.valueOf(ResultCode.FAIL.getID()));
            content = data.optString("content","");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public ChannelMsg(IMsgType msgType){
        type = msgType.getName();
        code = String.valueOf(ResultCode.SUCCESS.getID());
    }


    public void setCode(ResultCode code){
        this.code = String.valueOf(code.getID());
    }
    public void setContent(String content){
        this.content = content;
    }

    public String getType(){
        return type;
    }
    /**
     * Throws NumberFormatException if a parsed message carried a non-numeric code string.
     */
    public int getCode(){
        return Integer.parseInt(code);
    }
    public String getContent(){
        return content;
    }
    public boolean isSuccess(){
        return getCode() == ResultCode.SUCCESS.getID();
    }

    public String toJson(){
        JSONObject data = new JSONObject();
        try {
            data.put("type",type);
            data.put("code",code);
            data.put("content",content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data.toString();
    }

}
