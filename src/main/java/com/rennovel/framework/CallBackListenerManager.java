/*
 * Keeps one listener for each SDK event kind (init, login, logout, account switch, pay, exit, show
 * logo) in a single shared instance, so code that starts an operation and code that reports its
 * result can meet through getInstance. Setters store a reference and getters hand back whatever is
 * stored now, logging each access; a getter returns null until its setter has run, so callers
 * should check before invoking.
 */
package com.rennovel.framework;

import com.rennovel.framework.callbacklistener.IExitCallBack;
import com.rennovel.framework.callbacklistener.IInitCallBack;
import com.rennovel.framework.callbacklistener.ILoginCallBack;
import com.rennovel.framework.callbacklistener.ILogoutCallBack;
import com.rennovel.framework.callbacklistener.IPayCallBack;
import com.rennovel.framework.callbacklistener.IShowLogoCallBack;
import com.rennovel.framework.callbacklistener.ISwitchAccountCallBack;
import com.rennovel.framework.util.RennoVelLog;

public class CallBackListenerManager {

	private static String sLogTag = "CallBackListenerManager";
	/**
	 * Created on the first getInstance call and then returned by every later call; all listener
	 * fields live on this one object.
	 */
	private static CallBackListenerManager _instance;

	private IInitCallBack mInitCallBack;
	private ILoginCallBack mLoginCallBack;
	private ILogoutCallBack mLogoutCallBack;
	private ISwitchAccountCallBack mSwitchAccountCallBack;
	private IPayCallBack mPayCallBack;
	
	private IExitCallBack mExitCallBack;
	private IShowLogoCallBack mShowLogoCallBack;

	public static CallBackListenerManager getInstance() {
		if (_instance == null)
			_instance = new CallBackListenerManager();
		return _instance;
	}
	
	/**
	 * Each setter replaces the previous listener of its kind outright; only one listener per event
	 * is kept, and passing null clears it.
	 */
	public void setInitCallBack(IInitCallBack callback) {
		RennoVelLog.d(sLogTag, "setPlatformInitCallBack");
		mInitCallBack = callback;
	}
	
	public void setLogoutCallBack(ILogoutCallBack callback) {
		RennoVelLog.d(sLogTag, "setLogoutCallBack");
		mLogoutCallBack = callback;
	}
	
	public void setLoginCallBack(ILoginCallBack callback) {
		RennoVelLog.d(sLogTag, "setLoginCallBack");
		mLoginCallBack = callback;
	}
	
	public void setSwitchAccountCallBack(ISwitchAccountCallBack callback) {
		RennoVelLog.d(sLogTag, "setSwitchAccountCallBack");
		mSwitchAccountCallBack = callback;
	}
	
	public void setPayCallBack(IPayCallBack callback) {
		RennoVelLog.d(sLogTag, "setPayCallBack");
		mPayCallBack = callback;
	}
	
	public void setExitCallBack(IExitCallBack callback) {
		RennoVelLog.d(sLogTag, "setExitCallBack");
		mExitCallBack = callback;
	}
	
	public void setShowLogoCallBack(IShowLogoCallBack callback) {
		RennoVelLog.d(sLogTag, "setShowLogoCallBack");
		mShowLogoCallBack = callback;
	}
	
	public IInitCallBack getInitCallBack() {
		RennoVelLog.d(sLogTag, "getPlatformInitCallBack");
		return mInitCallBack;
	}
	
	public ILogoutCallBack getLogoutCallBack() {
		RennoVelLog.d(sLogTag, "getLogoutCallBack");
		return mLogoutCallBack;
	}
	
	public ILoginCallBack getLoginCallBack() {
		RennoVelLog.d(sLogTag, "getLoginCallBack");
		return mLoginCallBack;
	}
	
	/**
	 * Callers must use this spelling of the name; it returns the listener stored by
	 * setSwitchAccountCallBack.
	 */
	public ISwitchAccountCallBack getSwichAccountCallBack() {
		RennoVelLog.d(sLogTag, "getSwichAccountCallBack");
		return mSwitchAccountCallBack;
	}
	
	public IPayCallBack getPayCallBack() {
		RennoVelLog.d(sLogTag, "getPayCallBack");
		return mPayCallBack;
	}
	
	public IExitCallBack getExitCallBack() {
		RennoVelLog.d(sLogTag, "getExitCallBack");
		return mExitCallBack;
	}
	
	public IShowLogoCallBack getShowLogoCallBack() {
		RennoVelLog.d(sLogTag, "getShowLogoCallBack");
		return mShowLogoCallBack;
	}
	
	
}
