/*
 * Carries the payment outcome sent back to the game: a success flag kept as the text true or
 * false, and the SDK-specific order. A new instance starts as failed with an empty order tagged
 * SDKType.QUICK until the setters replace them.
 */
package com.calteto.unitesdkbase.sdk.sdkpay;

import com.calteto.unitesdkbase.sdk.SDKType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供给游戏服务器的的支付信息 客户端特定的支付流程
 */

public class SDKPayPFData {
    private String paySucceed;
    private SDKPayPFOrder order;
    
    public SDKPayPFData() {
        paySucceed = "false";
        order = new SDKPayPFOrder(SDKType.QUICK, "");
    }
    
    public void setPaySucceed(boolean paySucceed) {
        this.paySucceed = String.valueOf(paySucceed);
    }
    
    public void setOrder(SDKPayPFOrder order) {
        this.order = order;
    }

    /**
     * The order is nested as a JSON object while paySucceed stays a string, so the result looks
     * like {"paySucceed":"true","order":{...}}.
     */
    public String toJson() {
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("paySucceed", paySucceed);
            jObject.put("order",order.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jObject.toString();
    }
}
