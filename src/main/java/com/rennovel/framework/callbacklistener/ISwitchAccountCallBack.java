/*
 * Account-switch result, with the same success, cancel and failure shape as ILoginCallBack.
 */
package com.rennovel.framework.callbacklistener;

public interface ISwitchAccountCallBack {
	public void onSuccess(String info);
	public void onCancel();
	public void onFailed(String code, String msg);
}
