/*
 * Receives a named response together with a JSON string payload.
 */
package com.rennovel.framework.callbacklistener;

public interface IExtendCallBack {
	public void onResponse(String name, String json);

}
