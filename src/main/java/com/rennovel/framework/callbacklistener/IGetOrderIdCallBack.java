/*
 * Returns an order id together with an integer code and a message.
 */
package com.rennovel.framework.callbacklistener;

public interface IGetOrderIdCallBack {
	public void callBack(int code, String orderId, String msg);
}
