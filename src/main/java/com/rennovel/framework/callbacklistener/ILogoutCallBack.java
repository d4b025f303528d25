/*
 * Logout result: success carries a message, and failure carries a string code and a message.
 */
package com.rennovel.framework.callbacklistener;

public interface ILogoutCallBack {
	public void onSuccess(String msg);
	public void onFailed(String code, String msg);
}
