/*
 * Holds the platform's endpoint addresses and RSA public key as public static strings;
 * RennoVelComImpl.generateToken encrypts with PUBLIC_KEY, and GET_OS_CONFIG_URL is left empty.
 * None of the fields are final, so other code can reassign them.
 */
package com.rennovel.framework.platform;

/**
 * 平台接口地址与公钥
 */
public class RennoVelPlatformCode {

	/********接口url********/
	//登陆验证地址
	public static String LOGIN_VERIFY_URL = "http://203.0.113.18:7782";
	public static String LOGIN_VERIFY_URL_OLD = "http://api.sdk-platform.example/login/tokenVerify.php";
	//获取订单号地址
	public static String GET_ORDER_ID_URL = "http://api.sdk-platform.example/pay/order.php";
	//获取平台sdk 配置
	public static String GET_OS_CONFIG_URL = "";


	//公钥
	public static String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDPVWSxMUNAAXZpq+PT76OtgZE8\r"
					+ "b5lhcGuT+NQOfI0OqQ84mCAssIRlnDk/RoNW8AaTrkw93weMxWuaXwdZkqJOkZ4s\r"
					+ "13cjYW/i/w0BtQ5sjToezZR9R8cL1xkTFCLn69UGX3DdkI0zLQqyXde1uhAGQ8/g\r"
					+ "LERVMADkX4XQO7IHQQIDAQAB\r";
					
}
