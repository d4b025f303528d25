/*
 * Static helpers that build a NativeMsg with code 100 and a message type for SDK init, login,
 * logout and a language change. Each one hands the message to NativeContext.get().sendToGame.
 * Except for logout, the content is a JSON array string of NativeParam objects. No state is kept,
 * so the methods can be called in any order.
 */
package com.calteto.unitesdkbase.gamesdk;

import com.calteto.unitesdkbase.NativeContext;
import com.calteto.unitesdkbase.NativeMsg;
import com.calteto.unitesdkbase.NativeMsgType;
import com.calteto.unitesdkbase.NativeParam;
import com.calteto.unitesdkbase.sdk.SDKType;

import java.util.List;

import org.json.JSONArray;

public class GameSDKService {

    public static void sdkInit(SDKType sdkType){
        NativeMsg msg = new NativeMsg();
        msg.setCode(100);
        msg.setType(NativeMsgType.SDK_INIT);

        JSONArray jsonArray = new JSONArray();
        jsonArray.put(new NativeParam("sdkType",sdkType.getSdkName()).toJson());
        msg.setContent(jsonArray.toString());

        NativeContext.get().sendToGame(msg);
    }

    public static void sdkLogin(SDKType loginSDKType, List<NativeParam> params){
        NativeMsg msg = new NativeMsg();
        msg.setCode(100);
        msg.setType(NativeMsgType.SDK_LOGIN);

        // The sdkType entry always comes first, then the caller's params in list order; an empty
        // list yields a one-element array.
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(new NativeParam("sdkType",loginSDKType.getSdkName()).toJson());
        for (NativeParam param : params){
            jsonArray.put(param.toJson());
        }
        msg.setContent(jsonArray.toString());
        NativeContext.get().sendToGame(msg);
    }

    public static void sdkLogout(){
        NativeMsg msg = new NativeMsg();
        msg.setCode(100);
        // Logout carries only a code and a type; no content is set.
        msg.setType(NativeMsgType.SDK_LOGOUT);

        NativeContext.get().sendToGame(msg);
    }

    public static void changeSDKLanguage(String language){
        NativeMsg msg = new NativeMsg();
        msg.setCode(100);
        msg.setType(NativeMsgType.CHANGE_SDK_LANGUAGE);
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(new NativeParam("language",language).toJson());
        msg.setContent(jsonArray.toString());
        NativeContext.get().sendToGame(msg);
    }
}
