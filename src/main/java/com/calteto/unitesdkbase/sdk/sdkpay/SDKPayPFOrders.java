/*
 * Collects the orders returned for reconciliation under one SDK name and serializes them to a JSON
 * string of the form {sdkType, orders:[...]}. Each element is built by SDKPayPFOrder.toJson, and
 * orders keep the sequence in which AddOrder received them.
 */
package com.calteto.unitesdkbase.sdk.sdkpay;

import com.calteto.unitesdkbase.sdk.SDKType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对账返回客户端的订单集合
 */

public class SDKPayPFOrders {
    private String sdkType;
    private List<SDKPayPFOrder> orders;

    /**
     * Only the SDK name is kept, not the SDKType value itself.
     */
    public SDKPayPFOrders(SDKType sdkType) {
        this.sdkType = sdkType.getSdkName();
        this.orders = new ArrayList<>();
    }

    public void AddOrder(SDKPayPFOrder order){
        orders.add(order);
    }

    public String toJson(){

        JSONObject jObject = new JSONObject();
        try {
            jObject.put("sdkType",sdkType);
            JSONArray array = new JSONArray();
            for (SDKPayPFOrder sdkPayPFOrder : orders) {
                array.put(sdkPayPFOrder.toJson());
            }
            jObject.put("orders",array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jObject.toString();
    }
}
