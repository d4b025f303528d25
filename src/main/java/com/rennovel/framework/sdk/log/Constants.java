/*
 * Holds constants for the log package: upload endpoints, two numeric limits, and the
 * SharedPreferences key names, one of which Tools uses for the device cookie.
 */
package com.rennovel.framework.sdk.log;

public final class Constants {

    public static final String URL = ""; //上传日志URL
    public static final String DNS_URL = ""; //上传日志 无域名URL

    /**日志上报地址**/
    public static final String REPORTURL = "";
    public static final int MAX_ERROR_TIMES = 5;
    public static final int MAX_COUNT = 1000;
    public static final String KEY_DEVICE_COOKIE = "device_cookie";
    public static final String KEY_MAX_SEND_COUNT = "max_send_count";
    public static final String KEY_SEND_TS = "send_date";
}
