/*
 * Extends ICallBackTemplate, so implementers must also provide onFinished alongside onSuccess and
 * onFailed.
 */
package com.rennovel.framework.callbacklistener;

public interface IShowLogoCallBack extends ICallBackTemplate{
	public void onSuccess();
	public void onFailed(String code, String msg);
}
