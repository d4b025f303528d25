/*
 * Contract for a platform SDK adapter; SDKService and SDKLoginService each hold one instance set
 * through addSDK and forward their calls to it.
 */
package com.calteto.unitesdkbase.sdk;

import com.calteto.unitesdkbase.NativeParam;
import com.calteto.unitesdkbase.sdk.sdkpay.SDKPayGameOrder;

import java.util.List;

public interface ISDK {

    void sdkPay(SDKPayGameOrder order);

    void sdkInit();

    void sdkLogin(List<NativeParam> params);
    void sdkLogout();

    boolean isBindAccount(SDKAccountType accountType);
    void bindAccount(SDKAccountType accountType);

    void refreshSDKPayPlans(List<NativeParam> params);

    void sdkConsume(String parameterJson);

    void changeSDKLanguage(String language);
}
