/*
 * Single result callback that carries an integer code and a message.
 */
package com.rennovel.framework.callbacklistener;

public interface IVerifyCallBack {
	public void callBack(int code, String msg);
}
