/*
 * Runs the payment flow between the game and a payment SDK. init must run first to create the plan
 * map and the result holder. Plans the game requests are stored by product code, filled in as the
 * SDK calls addPayPlan, and sent to the game as a JSON array by payPlansRefreshed. Payment results
 * reuse one SDKPayPFData: setPFOrder stores the SDK order, and sdkPaySucceed or sdkPayFail send it
 * to the game together with the outcome flag.
 */
package com.calteto.unitesdkbase.sdk.sdkpay;

import android.util.Log;

import com.calteto.unitesdkbase.IService;
import com.calteto.unitesdkbase.NativeContext;
import com.calteto.unitesdkbase.NativeMsg;
import com.calteto.unitesdkbase.NativeMsgType;
import com.calteto.unitesdkbase.NativeParam;
import com.calteto.unitesdkbase.sdk.ISDK;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * SDK 支付业务类
 */
public class SDKPayService implements IService {
    /**
     * Keyed by product code, and it holds only codes that the game asked for through
     * refreshPayPlans.
     */
    private HashMap<String, SDKPayPlan> payPlanMap;
    /**
     * Shared by every payment. The last order set stays in place until setPFOrder replaces it, so
     * a result sent without a new order carries the previous one.
     */
    private SDKPayPFData payPFData;
    private ISDK sdk;

    @Override
    public void init() {
        payPFData = new SDKPayPFData();
        payPlanMap = new HashMap<>();
    }

    /**
     * refreshPayPlans, sdkPay and sdkConsume all call this SDK, so it must be set first.
     */
    public void addSDK(ISDK sdk) {
        this.sdk = sdk;
    }

    /**
     * 从游戏得到产品信息，刷新获得SDK支付计划信息
     * @param productCodes
     */
    public void refreshPayPlans(List<NativeParam> productCodes){
        // Each NativeParam's key is taken as the product ID, and its value, as text, as the
        // product code. A code already in the map keeps its existing plan, including any price
        // already filled in.
        for (NativeParam param : productCodes) {
            String productCode = param.getValue().toString();

            if (!payPlanMap.containsKey(productCode)){
                SDKPayPlan sdkPayPlan = new SDKPayPlan();
                sdkPayPlan.setProductID(param.getKey());
                sdkPayPlan.setProductCode(productCode);
                payPlanMap.put(productCode, sdkPayPlan);
            }
        }

        // The whole list, including codes that were already known, is still forwarded to the SDK.
        sdk.refreshSDKPayPlans(productCodes);
    }

    /**
     * SDK返回了支付计划
     * @param payPlan
     */
    public void addPayPlan(SDKPayPlan payPlan){
        // Only the three price fields are copied, and the stored plan keeps its own productID and
        // code.
        if (payPlanMap.containsKey(payPlan.getProductCode())) {
            SDKPayPlan sdkPayPlan = payPlanMap.get(payPlan.getProductCode());
            sdkPayPlan.setCurrency(payPlan.getCurrency());
            sdkPayPlan.setPrice(payPlan.getPrice());
            sdkPayPlan.setPriceDesc(payPlan.getPriceDesc());
        }else {
            Log.d("SDKPayService","存在没请求的套餐信息。" + "套餐productCode："+payPlan.getProductCode());
        }
    }


    /**
     * 游戏支付计划刷新完成
     */
    public  void payPlansRefreshed(){
        NativeMsg msg = new NativeMsg();
        msg.setType(NativeMsgType.SDK_PAY_GET_PAY_PLAN);
        msg.setCode(100);

        // HashMap order is not defined, so plans may appear in a different order from the game's
        // request. An empty map sends [].
        JSONArray array = new JSONArray();
        if (!payPlanMap.isEmpty()) {
            Collection<SDKPayPlan> values = payPlanMap.values();
            for (SDKPayPlan sdkPayPlan : values) {
                array.put(sdkPayPlan.toJson());
            }
        }

        msg.setContent(array.toString());
        NativeContext.get().sendToGame(msg);
    }

    public void sdkPay(SDKPayGameOrder payGameOrder){
        sdk.sdkPay(payGameOrder);
    }

    /**
     * 设置SDK特定的订单信息
     * @param order
     */
    public void setPFOrder(SDKPayPFOrder order){
        payPFData.setOrder(order);
    }

    /**
     * 支付成功
     */
    public void sdkPaySucceed(){
        // Success and failure differ only in this flag. Both send SDK_PAY_FINISHED with the same
        // stored order.
        payPFData.setPaySucceed(true);
        NativeMsg msg = new NativeMsg();
        msg.setType(NativeMsgType.SDK_PAY_FINISHED);
        msg.setCode(100);
        msg.setContent(payPFData.toJson());
        NativeContext.get().sendToGame(msg);
    }

    /**
     * 支付失败
     */
    public void sdkPayFail() {
        payPFData.setPaySucceed(false);
        NativeMsg msg = new NativeMsg();
        msg.setType(NativeMsgType.SDK_PAY_FINISHED);
        msg.setCode(100);
        msg.setContent(payPFData.toJson());
        NativeContext.get().sendToGame(msg);
    }

    public void sdkConsume(String productCode){
        sdk.sdkConsume(productCode);
    }

    /**
     * Forwards the reconciliation orders straight to the game as JSON, without touching the plan
     * map or payPFData.
     */
    public void CheckOrders(SDKPayPFOrders orders){
        NativeMsg msg = new NativeMsg();
        msg.setType(NativeMsgType.SDK_PAY_CHECK_ORDER);
        msg.setCode(100);
        msg.setContent(orders.toJson());
        NativeContext.get().sendToGame(msg);
    }

    @Override
    public void destroy() {

    }


}
