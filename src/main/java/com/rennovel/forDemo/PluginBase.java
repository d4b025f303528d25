package com.rennovel.forDemo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class PluginBase.
 */
public class PluginBase {    
    /**
     * Assemble login platform param.
     * 
     * @param token the token
     * @param platformId the platform user id
     * @return the string
     */
    public static String assembleLoginPlatformParam(String token, String platformId) {
    	JSONObject platformData = new JSONObject();
    	// If both are null nothing is put, so the result is "{}".
    	if ((token != null) || (platformId != null)) {
    		try {
				// org.json drops a key whose value is null, so a null argument leaves its key out.
				platformData.put("token", token);
				platformData.put("platfrom_user_id", platformId);
			} catch (JSONException e) {
				e.printStackTrace();
				// Any JSON failure yields an empty string, not "{}".
				return "";
			}      		
    	}    	
    	return platformData.toString();
    }
}
