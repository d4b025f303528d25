/*
 * Describes one order from a specific payment SDK so that the game server can verify it. It holds
 * the SDK name, the SDK's own order number and a growing list of key-value parameters. Parameters
 * are appended through setPayParam, and toJson nests them as an array of each NativeParam's JSON
 * form.
 */
package com.calteto.unitesdkbase.sdk.sdkpay;

import com.calteto.unitesdkbase.NativeParam;
import com.calteto.unitesdkbase.sdk.SDKType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供给游戏服务器的订单生成所需的客户端特定信息，用于游戏服务器向PF服务器验证支付信息
 */

public class SDKPayPFOrder {
    private String sdkType;
    private String sdkPayOrderNo;
    private List<NativeParam> payParams;

    /**
     * Appends without looking for an existing key, so setting the same key twice yields two
     * entries in payParams.
     */
    public void setPayParam(String key, Object value){
        NativeParam param = new NativeParam(key, value);
        payParams.add(param);
    }

    /**
     * Only the SDK's name is kept, and payParams starts empty so that setPayParam can append to
     * it.
     */
    public SDKPayPFOrder(SDKType sdkType, String sdkPayOrderNo) {
        this.sdkType = sdkType.getSdkName();
        this.sdkPayOrderNo = sdkPayOrderNo;
        payParams = new ArrayList<>();
    }


    public JSONObject toJson(){
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("sdkType",sdkType);
            jObject.put("sdkPayOrderNo", sdkPayOrderNo);
            JSONArray array = new JSONArray();
            for (NativeParam nativeParam : payParams) {
                array.put(nativeParam.toJson());
            }
            jObject.put("payParams", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jObject;

    }


}
