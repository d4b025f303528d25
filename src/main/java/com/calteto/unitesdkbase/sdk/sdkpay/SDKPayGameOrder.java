/*
 * Holds one purchase request that the game hands to the payment SDK, with every field kept as
 * text. Numeric values come in through the constructors as float, long and int and are turned into
 * strings, or are read as strings from a JSON object. The getters for amount, balance and number
 * parse them back on each call. Callback URL and currency are the only fields that can change
 * after construction.
 */
package com.calteto.unitesdkbase.sdk.sdkpay;

import org.json.JSONObject;

/**
 * 供给给游戏的支付信息
 */

public class SDKPayGameOrder {
    private String billID;
    private String amount;
    private String balance;
    private String number;
    private String productID;
    private String productName;
    private String productCode;
    private String timeStr;
    private String callbackUrl;
    private String currency;
    
    public String getProductCode() {
        return productCode;
    }
    
    public String getProductName() {
        return productName;
    }
    
    
    /**
     * Leaves callbackUrl and currency null, whereas the JSON constructor defaults them to empty
     * text.
     */
    public SDKPayGameOrder(String billID, float amount, long balance, int number, String productID,
                           String productName, String productCode, String timeStr) {
        // Concatenating with empty text turns a null billID into the literal text null rather than
        // keeping null.
        this.billID = billID + "";
        this.amount = amount + "";
        this.balance = balance + "";
        this.number = number + "";
        this.productID = productID;
        this.productName = productName;
        this.productCode = productCode;
        this.timeStr = timeStr;
    }

    public SDKPayGameOrder(String billID, float amount, long balance, int number, String productID,
                           String productName, String productCode, String timeStr,String callbackUrl, String currency) {
        this.billID = billID + "";
        this.amount = amount + "";
        this.balance = balance + "";
        this.number = number + "";
        this.productID = productID;
        this.productName = productName;
        this.productCode = productCode;
        this.timeStr = timeStr;
        this.callbackUrl = callbackUrl;
        this.currency = currency;
    }
    
    /**
     * Each missing key falls back to a default, so the numeric getters parse 0 or 0.0 when amount,
     * balance or number is absent. A present value that is not numeric text is stored as is and
     * only fails when its getter parses it.
     */
    public SDKPayGameOrder(JSONObject json) {
        this.billID = json.optString("billID", "");
        this.amount = json.optString("amount", "0.0");
        this.balance = json.optString("balance", "0");
        this.number = json.optString("number", "0");
        this.productID = json.optString("productID", "");
        this.productName = json.optString("productName", "");
        this.productCode = json.optString("productCode", "");
        this.timeStr = json.optString("timeStr", "");
        this.callbackUrl = json.optString("callbackUrl", "");
        this.currency = json.optString("currency", "");
    }
    
    /**
     * Throws NumberFormatException if the stored text is not a whole number, for example 12.5.
     */
    public long getBalance() {
        return Long.parseLong(balance);
    }
    
    public int getNumber() {
        return Integer.parseInt(number);
    }
    
    public String getProductID() {
        return productID;
    }
    
    public String getBillID() {
        return billID;
    }
    
    public String getTimeStr() {
        return timeStr;
    }
    
    /**
     * An amount of 6 given to a constructor was stored as 6.0, which parses back to 6.0f here.
     */
    public float getAmount() {
        return Float.parseFloat(amount);
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
