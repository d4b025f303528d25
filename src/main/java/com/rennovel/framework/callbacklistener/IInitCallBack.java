/*
 * Initialization result: onSuccess takes no arguments, while onFailed carries a string code and a
 * message.
 */
package com.rennovel.framework.callbacklistener;

public interface IInitCallBack {
	public void onSuccess();
	public void onFailed(String code, String msg);
}
