/*
 * Receives a message and an integer code in one finishing call.
 */
package com.rennovel.framework.callbacklistener;

public interface ICallBackTemplate {
	public void onFinished(String msg, int code);
}
