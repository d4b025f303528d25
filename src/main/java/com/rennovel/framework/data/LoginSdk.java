/*
 * Single shared DataTemplate, created on the first getInstance call and then returned every time.
 */
package com.rennovel.framework.data;

public class LoginSdk extends DataTemplate{

	private static LoginSdk _instance;
	public static LoginSdk getInstance(){
		if(_instance == null) _instance = new LoginSdk();
		return _instance;
	}
}
