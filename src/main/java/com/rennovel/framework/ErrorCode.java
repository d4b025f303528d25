/*
 * Status codes written into the status field of JSON passed to callbacks; the success codes are
 * positive and the error codes negative.
 */
package com.rennovel.framework;

public class ErrorCode {

	public static final int SUCCESS = 1;
	public static final int CHANGEACCOUNTSUCCESS = 2;

	/**
	 * HTTP请求返回的错误code
	 */
	public static final int ERROR_HTTP = -2;

	/**
	 * HTTP请求成功，但是返回的数据生成json失败
	 */
	public static final int ERROR_HTTP_JSON = -3;

	/**
	 * 没有初始化http
	 */
	public static final int ERROR_NOT_INIT_HTTP = ERROR_HTTP_JSON;


	/**
	 * 登录验证后生成json错误的错误码
	 */
	public static final int LOGIN_VERIFY_JSON_ERROR = -123;

	/**
	 * 生成订单id时json解析错误
	 */
	public static final int GET_ORDER_ID_JSON_ERROR = -140;

}
