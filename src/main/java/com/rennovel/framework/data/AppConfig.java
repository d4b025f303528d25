/*
 * Exposes one AppConfig for the whole process through getInstance, which builds it on the first
 * call and returns the same object after that.
 */
package com.rennovel.framework.data;

/**
 * Lazily created singleton holding the app's settings in the inherited maps.
 */
public class AppConfig extends DataTemplate {

	private static AppConfig _instance;
	public static AppConfig getInstance(){
		if(_instance == null) _instance = new AppConfig();
		return _instance;
	}
}
