/*
 * Loads SDK start-up data into shared singletons. initSPVersion reads the version file named by
 * PSDK_VERSION_NAME, and for each of its third_version, plugin_version and frame_version sections
 * writes one SdkVersion entry per key, formatted as name(version) or a |-joined list.
 * readPlatformConfig loads a key-value map through Tools.readXML into PlatformConfig and adds the
 * channel id from RennoVelManager. init itself only logs and reports success.
 */
package com.rennovel.framework;

import android.content.Context;

import com.rennovel.framework.data.PlatformConfig;
import com.rennovel.framework.data.SdkVersion;
import com.rennovel.framework.sdk.log.Tools;
import com.rennovel.framework.util.FileUtil;
import com.rennovel.framework.util.RennoVelLog;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RennoVelInitModule {
	
	private static String sLogTag = "RennoVelInitModule";
	
	/**
	 * Reads no file and always returns true, whatever the context; both log lines run
	 * unconditionally.
	 */
	public static boolean init (Context context) {
        RennoVelLog.d(sLogTag, "init:readPlatformConfig spsdk_config.ej ");
		RennoVelLog.d(sLogTag, "init:readPlatformConfig: spsdk_config failed");
		return true;
	}

	/**
	 * 读取渠道配置xml
	 * @param context
	 * @param name
	 */
	private static void readPlatformConfig(Context context, String name) {
		PlatformConfig psPlatformConfig;

		RennoVelLog.d(sLogTag, "readPlatformConfig: readXML,get map");
		Map<String, String> map = Tools.readXML(context, name);
		// A null or empty map skips the channel id but is still passed to setMap in the else
		// branch.
		if (map != null && !map.isEmpty()) {
			RennoVelLog.d(sLogTag, "readPlatformConfig: setMap");
			psPlatformConfig = PlatformConfig.getInstance();
			psPlatformConfig.setMap(map);
			// Runs after setMap so the channel id is written once the map is in place; it is added
			// only when the map had entries.
			psPlatformConfig.setData("spsdk_channelid",
					RennoVelManager.getInstance().getChannelId());
		} else {
			RennoVelLog.d(sLogTag, "readPlatformConfig: map is empty");
			RennoVelLog.d(sLogTag, "readPlatformConfig: setMap");
			PlatformConfig.getInstance().setMap(map);
		}
	}

	/**
	 * A missing or unparsable version file is logged and ends the method without touching
	 * SdkVersion; each of the three sections below is parsed in its own try, so one bad or missing
	 * section does not stop the others.
	 */
	public static void initSPVersion(Context context) {
		RennoVelLog.d(sLogTag, "initSPVersion");
		JSONObject jsonVersion = null;
		
		try {
			RennoVelLog.d(sLogTag, "initSPVersion:readFileToString");
			// Any exception from reading the file or from JSONObject parsing is caught below and
			// leaves jsonVersion null.
			String json = FileUtil.readFileToString(context, RennoVelPublicVariables.PSDK_VERSION_NAME);
			jsonVersion = new JSONObject(json);
		} catch (Exception e) {
			RennoVelLog.e(sLogTag, "version 解析失败，原因在下面，不影响程序继续执行");
			e.printStackTrace();
		}
		
		if (jsonVersion == null) {
			RennoVelLog.d(sLogTag, "initVersion:jsonVersion==null");
			return;
		} 

			try {
				RennoVelLog.d(sLogTag, "initVersion:初始化第三方sdk的版本 开始");
				
				// getJSONObject throws if third_version is absent or not an object, which skips
				// the whole section via the catch; entries stored before a later failure in the
				// loop stay in SdkVersion.
				JSONObject 
				jsonObject = jsonVersion.getJSONObject(RennoVelPublicVariables.THIRD_VERSION_NAME);
				
				Iterator<String> keysIterator = jsonObject.keys();
				String key = "";
				Object value = null;
				String data = "";
				while (keysIterator.hasNext()) {
					key = keysIterator.next();
					value = jsonObject.get(key);
					
		            // Entries are keyed by section plus key, e.g. key pay gives third_version_pay.
		            String thirdVersion = RennoVelPublicVariables.THIRD_VERSION_NAME + "_" + key;
		            
		            // An object value yields channel_name(channel_version); values that are
		            // neither object nor array are skipped, and a missing channel_name or
		            // channel_version throws and ends the section.
		            if(value instanceof JSONObject){
		                JSONObject oneObject = (JSONObject) value;
		                data = oneObject.getString(RennoVelPublicVariables.VERSION_KEY_NAME)+ "(" + oneObject.getString(RennoVelPublicVariables.VERSION_VALUE_NAME) + ")";
		                SdkVersion.getInstance().setData(thirdVersion, data);
		            }else if(value instanceof JSONArray){
		                JSONArray oneArray = (JSONArray) value;
		                String thirdPluginData = "";
		                // Example: [{channel_name: a, channel_version: 1}, {channel_name: b,
		                // channel_version: 2}] builds a(1) then a(1)|b(2); an empty array stores
		                // an empty string.
		                for(int i=0; i<oneArray.length(); i++){
		                	if(thirdPluginData.equals("")){
		                		thirdPluginData = oneArray.getJSONObject(i).getString(RennoVelPublicVariables.VERSION_KEY_NAME) + "(" + oneArray.getJSONObject(i).getString(RennoVelPublicVariables.VERSION_VALUE_NAME) + ")";
		                	}else{
		                		thirdPluginData += "|" + oneArray.getJSONObject(i).getString(RennoVelPublicVariables.VERSION_KEY_NAME) + "(" + oneArray.getJSONObject(i).getString(RennoVelPublicVariables.VERSION_VALUE_NAME) + ")";
		                	}
		                }
		                data = thirdPluginData;
		                SdkVersion.getInstance().setData(thirdVersion, data);
		            }
		        }
		        RennoVelLog.d(sLogTag, "initVersion:初始化第三方sdk的版本成功 结束");
			} catch (Exception e) {
				RennoVelLog.e(sLogTag, "spversion 解析json失败，初始化第三方sdk的版本 结束");
				e.printStackTrace();
			}

			// Repeats the third_version parsing for plugin_version, storing keys that start with
			// plugin_version_; it runs even if the block above failed.
			try {
				RennoVelLog.d(sLogTag, "initVersion:初始化plugin的版本 开始");
				
				JSONObject 
				jsonObject = jsonVersion.getJSONObject(RennoVelPublicVariables.PLUGIN_VERSION_NAME);
				
				Iterator<String> keysIterator = jsonObject.keys();
				String key = "";
				Object value = null;
				String data = "";
				while (keysIterator.hasNext()) {
					key = keysIterator.next();
					value = jsonObject.get(key);
					
		            String pluginVersion = RennoVelPublicVariables.PLUGIN_VERSION_NAME + "_" + key;
		            
		            if(value instanceof JSONObject){
		                JSONObject oneObject = (JSONObject) value;
		                data = oneObject.getString(RennoVelPublicVariables.VERSION_KEY_NAME)+ "(" + oneObject.getString(RennoVelPublicVariables.VERSION_VALUE_NAME) + ")";
		                SdkVersion.getInstance().setData(pluginVersion, data);
		            }else if(value instanceof JSONArray){
		                JSONArray oneArray = (JSONArray) value;
		                String thirdPluginData = "";
		                for(int i=0; i<oneArray.length(); i++){
		                	if(thirdPluginData.equals("")){
		                		thirdPluginData = oneArray.getJSONObject(i).getString(RennoVelPublicVariables.VERSION_KEY_NAME) + "(" + oneArray.getJSONObject(i).getString(RennoVelPublicVariables.VERSION_VALUE_NAME) + ")";
		                	}else{
		                		thirdPluginData += "|" + oneArray.getJSONObject(i).getString(RennoVelPublicVariables.VERSION_KEY_NAME) + "(" + oneArray.getJSONObject(i).getString(RennoVelPublicVariables.VERSION_VALUE_NAME) + ")";
		                	}
		                }
		                data = thirdPluginData;
		                SdkVersion.getInstance().setData(pluginVersion, data);
		            }
		        }
		        RennoVelLog.d(sLogTag, "initVersion:初始化plugin的版本成功 结束");
			} catch (Exception e) {
				RennoVelLog.e(sLogTag, "spversion 解析json失败 结束");
				e.printStackTrace();
			}
			
			// Same parsing for frame_version, giving SdkVersion keys prefixed frame_version_.
			try {
				RennoVelLog.d(sLogTag, "initVersion:初始化framework的版本 开始");
				
				JSONObject 
				jsonObject = jsonVersion.getJSONObject(RennoVelPublicVariables.FRAME_VERSION_NAME);

				Iterator<String> keysIterator = jsonObject.keys();
				String key = "";
				Object value = null;
				String data = "";
				while (keysIterator.hasNext()) {
					key = keysIterator.next();
					value = jsonObject.get(key);

		            String frameVersion = RennoVelPublicVariables.FRAME_VERSION_NAME + "_" + key;
		            if(value instanceof JSONObject){
		                JSONObject oneObject = (JSONObject) value;
		                data = oneObject.getString(RennoVelPublicVariables.VERSION_KEY_NAME)+ "(" + oneObject.getString(RennoVelPublicVariables.VERSION_VALUE_NAME) + ")";
		                SdkVersion.getInstance().setData(frameVersion, data);
		            }else if(value instanceof JSONArray){
		                JSONArray oneArray = (JSONArray) value;
		                String thirdPluginData = "";
		                for(int i=0; i<oneArray.length(); i++){
		                	if(thirdPluginData.equals("")){
		                		thirdPluginData = oneArray.getJSONObject(i).getString(RennoVelPublicVariables.VERSION_KEY_NAME) + "(" + oneArray.getJSONObject(i).getString(RennoVelPublicVariables.VERSION_VALUE_NAME) + ")";
		                	}else{
		                		thirdPluginData += "|" + oneArray.getJSONObject(i).getString(RennoVelPublicVariables.VERSION_KEY_NAME) + "(" + oneArray.getJSONObject(i).getString(RennoVelPublicVariables.VERSION_VALUE_NAME) + ")";
		                	}
		                }
		                data = thirdPluginData;
		                SdkVersion.getInstance().setData(frameVersion, data);
		            }
		        }
		        RennoVelLog.d(sLogTag, "initVersion:初始化framework的版本成功 结束");
			} catch (Exception e) {
				RennoVelLog.e(sLogTag, "spversion 解析json失败 结束");
				e.printStackTrace();
			}
			
			
		

	}
	
}
