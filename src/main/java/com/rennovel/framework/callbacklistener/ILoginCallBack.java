/*
 * Login result: success passes an info string, and there are separate cancel and failure paths.
 */
package com.rennovel.framework.callbacklistener;

public interface ILoginCallBack {
	public void onSuccess(String info);
	public void onCancel();
	public void onFailed(String code, String msg);
}
