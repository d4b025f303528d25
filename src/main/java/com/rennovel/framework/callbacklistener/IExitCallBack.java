/*
 * Exit callback: onSDKExit gives a boolean and a message; onNoExiterProvide takes no arguments.
 */
package com.rennovel.framework.callbacklistener;

public interface IExitCallBack {
	public void onSDKExit(boolean code, String msg);
	public void onNoExiterProvide();
}
