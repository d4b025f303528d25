/*
 * Lazily created shared DataTemplate; each getInstance call returns the same object.
 */
package com.rennovel.framework.data;

public class PaySdk extends DataTemplate{
	private static PaySdk _instance;
	public static PaySdk getInstance() {
		if(null == _instance) {
			_instance = new PaySdk();
		}
		return _instance;
	}
}
