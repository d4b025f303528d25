/*
 * Supplies the SDK object the framework drives and registers platform-server settings with the SDK
 * service; both methods are static and keep no state.
 */
package com.sdk;

import com.calteto.unitesdkbase.NativeContext;
import com.calteto.unitesdkbase.sdk.BaseSDK;
import com.sdk.indra.RennoVel;

public class SDKFactory {


    public static BaseSDK createSDK(){
        return new RennoVel();
    }

    public static void initSDKPFData(){
        NativeContext.get().getSdkService().updatePFData(false
                ,"http://203.0.113.10:58020"
                ,"http://203.0.113.10:58020"
                ,"YOUR_PF_APP_ID"
        );
    }

}
