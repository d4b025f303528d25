/*
 * One shared DataTemplate, created lazily and returned by every getInstance call.
 */
package com.rennovel.framework.data;

public class SdkVersion extends DataTemplate{
	private static SdkVersion _instance;
	public static SdkVersion getInstance(){
		if(_instance == null){
			_instance = new SdkVersion();
		}
		return _instance;
	}
}
