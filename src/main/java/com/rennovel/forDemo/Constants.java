package com.rennovel.forDemo;

/**
 * The Class Constants.
 */
public class Constants {
    
    /** The Constant PLUGIN_ID. */
    public final static String PLUGIN_ID = "100001";
    
    /** The Constant PLUGIN_NAME. */
    public final static String PLUGIN_NAME = "demo";
    
    /** The Constant PLUGIN_VERSION, version code vx.x.x */
    public final static String PLUGIN_VERSION = "v1.0.0"; 
    
    /** The Constant JAR_NAME. */
    public final static String JAR_NAME = "com.rennovel.forDemo.PluginImpl";
    
    /**
     * Same "vx.x.x" form as PLUGIN_VERSION.
     */
    public final static String _3RD_VERSION = "v1.0.0"; 
    
    public final static String FRAMEWORK_VERSION = "v1.0.0"; 
    
    /**
     * Holds the literal text "appkey".
     */
    public final static String APP_KEY = "appkey"; 

}
