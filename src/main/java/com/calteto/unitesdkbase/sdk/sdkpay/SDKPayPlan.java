/*
 * Describes one purchasable product's pricing. The product code and ID come from the game, and the
 * currency, price and price description are filled in later from the payment SDK's reply. All
 * values are plain strings, and toJson copies the five fields into a JSON object.
 */
package com.calteto.unitesdkbase.sdk.sdkpay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK支付计划
 */

public class SDKPayPlan {
    /**
     * This is the key SDKPayService uses to match SDK replies to the plans the game requested.
     */
    private String productCode; 
    private String currency;
    private String price;
    private String priceDesc;
    private String productID;
    
    public void setProductID(String productID) {
        this.productID = productID;
    }
    
    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }
    
    public String getProductCode() {
        return productCode;
    }
    
    public void setCurrency(String currency) {
        this.currency = currency;
    }
    
    public String getCurrency() {
        return currency;
    }
    
    public void setPrice(String price) {
        this.price = price;
    }
    
    public String getPrice() {
        return price;
    }
    
    public void setPriceDesc(String priceDesc) {
        this.priceDesc = priceDesc;
    }
    
    public String getPriceDesc() {
        return priceDesc;
    }

    /**
     * org.json's put removes the key when the value is null, so fields never set are left out of
     * the object rather than written as null. For example, a plan the SDK never priced has no
     * currency, price or priceDesc entries.
     */
    public JSONObject toJson(){
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("productID", productID);
            jObject.put("productCode", productCode);
            jObject.put("currency", currency);
            jObject.put("price", price);
            jObject.put("priceDesc", priceDesc);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  jObject;
    }
}
