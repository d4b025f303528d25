/*
 * String constants shared across the framework: file names, JSON keys of the version file, and key
 * names for SDK and channel settings.
 */
package com.rennovel.framework;

public class RennoVelPublicVariables {
	/**
	 * Unlike the final constants, this and the fields from AD_SDK_NAME down are plain static, so
	 * any code may reassign them at run time and later readers see the new value.
	 */
	public static String PSDK_CONFIG = "rennovel_config.json";
	
	/**
	 * initSPVersion reads this file and looks up the third_version, plugin_version and
	 * frame_version sections in it.
	 */
	public final static String PSDK_VERSION_NAME = "rennovel_version.json";
	
	/**
	 * rennovel_version 中的角标
	 */
	public final static String THIRD_VERSION_NAME = "third_version";

    /**
     * rennovel_version 中的角标
     */
    public final static String LOGIN_VERSION_NAME = "login_version";

    /**
     * rennovel_version 中的角标
     */
    public final static String PAY_VERSION_NAME = "pay_version";

	/**
	 * rennovel_version 中的角标
	 */
	public final static String PLUGIN_VERSION_NAME = "plugin_version";
	
	public final static String PSDK_CHANNLEID = "rennovel_channelid";

	/**
	 * Also prefixes SdkVersion keys, as frame_version_ followed by the entry's key.
	 */
	public final static String FRAME_VERSION_NAME = "frame_version";
	/**
	 * 返回的列表内的名字
	 * */
	public final static String VERSION_KEY_NAME = "channel_name";
	/**
	 * 返回的列表内的版本
	 * */
	public final static String VERSION_VALUE_NAME = "channel_version";

	public static String AD_SDK_NAME = "ad_sdk";
	public static String PAYMENT_SDK_NAME = "pay_sdk";
	public static String LOGIN_SDK_NAME = "login_sdk";
	
	
	public static String PROXY_APPID = "indra_appid";
	public static String PROXY_KEY = "indra_key";
	public static String PROXY_SPLASH_COLOR = "indra_splash_color";
	public static String PROXY_SPLASH_SCALETYPE = "indra_splash_scaletype";
	
	public static String CHANNEL_ID = "indra_channel_id";
	public static String CHANNEL_NAME = "indra_channel_name";
	public static String CHANNEL_VERSION = "indra_channel_version";
	public static String SDK_VERSION = "indra_sdk_version";
	public static String JAR_NAME = "jar_name";
	
	public static String EXTEND = "extend";
	public static String EXTEND2 = "extend2";
	public static String EXTEND3 = "extend3";
	public static String EXTEND4 = "extend4";

}
