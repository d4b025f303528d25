/*
 * Payment result: success and failure each carry the order id, and cancel carries only a message.
 */
package com.rennovel.framework.callbacklistener;

public interface IPayCallBack {
	public void onSuccess(String orderId, String productId, String msg);
	public void onFailed(String orderId, String code, String msg);
	public void onCancel(String msg);
}
