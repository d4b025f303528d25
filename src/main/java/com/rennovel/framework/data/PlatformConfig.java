/*
 * Shared DataTemplate holder, built on the first getInstance call and reused by all later callers.
 */
package com.rennovel.framework.data;

public class PlatformConfig extends DataTemplate{
	private static PlatformConfig _instance;
	public static PlatformConfig getInstance() {
		if(_instance == null) {
			_instance = new PlatformConfig();
		}
		return _instance;
	}
}
