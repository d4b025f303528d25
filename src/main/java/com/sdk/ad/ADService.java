/*
 * Turns a list of key/value parameters into an Adjust event and sends it. The first parameter's
 * value names an AdJustEventType constant. That name is looked up as an Android string resource,
 * which holds the Adjust event token. Price, currency and order id add revenue only when all three
 * are present. Non-empty identity and channel values become callback parameters. A single instance
 * is created on first use, and the lifecycle hooks do nothing.
 */
package com.sdk.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.calteto.unitesdkbase.NativeContext;
import com.calteto.unitesdkbase.NativeParam;

import game.extend.sdk.AdJustEventType;

import java.util.List;

public class ADService {
    static String TAG = "ADService";


    private Activity context;
    private static ADService ins;

    private ADService(){}

    /**
     * Created lazily on the first call; every later call returns the same instance.
     */
    public static ADService get() {
        if (ins == null) {
            ins = new ADService();
        }
        return ins;
    }

    /**
     * Stores the activity for getContext; setAdEvent resolves resources through NativeContext's
     * activity instead.
     */
    public void init(Activity context) {
        this.context = context;
    }

    public Activity getContext() {
        return context;
    }

    final private String ADEVENT_NAME ="eventName";

    /**
     * Each string serves twice: as the incoming parameter key to match and as the Adjust callback
     * parameter name sent out.
     */
    final private String DEVICE_ID = "deviceId";
    final private String ROLE_ID = "roleId";
    final private String USER_CHANNEL = "userChannel";
    final private String SUB_CHANNEL = "subChannel";
    final private String RAW_CHANNEL = "rawChannel";

    /**
     * Callers must put the event-name parameter at index 0, because only that value is read as the
     * event type; an empty list throws here and is caught below.
     */
    public void setAdEvent(List<NativeParam> params){
        Log.d(TAG,"=== setAdEvent start!!!");
        try {
            AdJustEventType eventType = AdJustEventType.valueOf(String.valueOf(params.get(0).getValue()));
            Log.d(TAG,"setAdEvent:"+ eventType.toString());
            Activity context = NativeContext.get().getContext();
            // If no string resource has the event's name, getIdentifier returns 0 and getString
            // throws, so nothing is tracked for that event.
            int stringId = context.getResources().getIdentifier(eventType.toString(), "string", context.getPackageName());
            Log.d(TAG,"setAdEvent_stringId:"+ stringId);
            String eventToken = context.getResources().getString(stringId);
            Log.d(TAG,"setAdEvent_eventToken:"+ eventToken);

            AdjustEvent adjustEvent = new AdjustEvent(eventToken);

			double price = 0;
			String currency ="";


			String orderId = "";
			String deviceId = "";
			String roleId = "";
			String userChannel = "";
			String subChannel = "";
			String rawChannel = "";
            // Keys are matched exactly; a repeated key overwrites the earlier value, and
            // unrecognised keys such as "eventName" are skipped.
            for(NativeParam param:params){
				if(param.getKey().equals("price")){
                    // The value must already be a boxed Double; an Integer or String throws
                    // ClassCastException, and the catch drops the whole event.
                    price = (Double)param.getValue();
                }else if(param.getKey().equals("currency")){
                    currency = (String)param.getValue();
                }else if(param.getKey().equals("orderId")){
                    orderId=(String)param.getValue();
                }else if(param.getKey().equals(DEVICE_ID)){
                    deviceId=(String)param.getValue();
                }else if(param.getKey().equals(ROLE_ID)){
                    roleId=(String)param.getValue();
                }else if(param.getKey().equals(USER_CHANNEL)){
					userChannel=(String)param.getValue();
				}else if(param.getKey().equals(SUB_CHANNEL)){
					subChannel=(String)param.getValue();
				}else if(param.getKey().equals(RAW_CHANNEL)){
                    rawChannel=(String)param.getValue();
                }
            }

            Log.d(TAG,"setAdEvent price:"+ price+", currency:"+ currency+", orderId:"+ orderId);
			// Revenue is attached only when all three are set. For example, price 0.99, currency
			// "USD" and a non-empty order id give a revenue event, while a price of 0 gives a
			// plain event.
			if(price!=0 && !currency.equals("") &&!orderId.equals("")){
                Log.d(TAG,"setAdEvent Revenue event ！！！");
                adjustEvent.setRevenue(price, currency);
                adjustEvent.setOrderId(orderId);
            }

            Log.d(TAG,"setAdEvent CallbackParameter userChannel:"+ userChannel
                    +", subChannel:"+ subChannel
                    +", rawChannel:"+ rawChannel);
            // Empty values are left off the event. A parameter whose value was null makes equals
            // throw here, which also drops the event.
            if(!deviceId.equals("")) {
                adjustEvent.addCallbackParameter(DEVICE_ID, deviceId);
            }
            if(!roleId.equals("")) {
                adjustEvent.addCallbackParameter(ROLE_ID, roleId);
            }
            if(!userChannel.equals("")) {
                adjustEvent.addCallbackParameter(USER_CHANNEL, userChannel);
            }
            if(!subChannel.equals("")) {
                adjustEvent.addCallbackParameter(SUB_CHANNEL, subChannel);
            }
            if(!rawChannel.equals("")) {
                adjustEvent.addCallbackParameter(RAW_CHANNEL, rawChannel);
            }

			Adjust.trackEvent(adjustEvent);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        Log.d(TAG,"=== setAdEvent end!!!");
    }

    /**
     * The lifecycle hooks below are intentionally empty and exist so hosts can forward activity
     * callbacks uniformly.
     */
    public void onCreate(Bundle savedInstanceState) {

    }

    public void onStart() {

    }

    public void onRestart() {

    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onStop() {


    }

    public void onDestroy() {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
