/*
 * Forwards platform SDK calls to plugin objects found at run time by reflection, using class names
 * read under the JAR_NAME key from the LoginSdk and PaySdk configuration singletons. getInstance
 * must run first, because it fills the static configuration references that attachBaseContext and
 * init read. Either of those two methods loads the login plugin into loginSdkManager, and only
 * init loads the pay plugin into paySdkManager. pay goes to paySdkManager and every other call
 * goes to loginSdkManager, many of them posted to the UI thread with runOnUiThread. When a plugin
 * is missing, login, switchAccount, logout, pay and exit report failure through
 * CallBackListenerManager callbacks, while most other calls only log or return a fixed default.
 */
package com.rennovel.framework.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.rennovel.framework.CallBackListenerManager;
import com.rennovel.framework.RennoVelLocalNotificationInfo;
import com.rennovel.framework.RennoVelPayInfo;
import com.rennovel.framework.RennoVelPublicVariables;
import com.rennovel.framework.RennoVelUserInfo;
import com.rennovel.framework.data.GameRoleInfo;
import com.rennovel.framework.data.LoginSdk;
import com.rennovel.framework.data.PaySdk;
import com.rennovel.framework.data.PlatformConfig;
import com.rennovel.framework.util.RennoVelLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Extends the same template the plugins are cast to, so callers use this singleton in place of a
 * concrete plugin, and each overridden call forwards to the loaded one.
 */
public class RennoVelPlatformManager extends RennoVelPlatformTemplate{

	/**
	 * Tag passed to every RennoVelLog call in this class, including those made inside the posted
	 * Runnables.
	 */
	private static String sLogTag = "RennoVelPlatformManager";

	/**
	 * These statics are shared by all callers, paySdkManager among them.
	 */
	private static RennoVelPlatformManager _instance = null;
	private static PlatformConfig _platformConfig = null;
	/**
	 * Holds the login plugin's class name under JAR_NAME, and its map's emptiness decides whether
	 * a load is tried. It is read by both attachBaseContext and init.
	 */
	private static LoginSdk _loginSdk = null;
	/**
	 * Holds the pay plugin's class name under JAR_NAME and is read only by init.
	 */
	private static PaySdk _paySdk = null;
	/**
	 * Receives every forwarded call except pay. It is null until a reflective load succeeds, and
	 * it is set back to null at the start of each load, so a failed load never leaves an earlier
	 * instance in place.
	 */
	private static RennoVelPlatformTemplate loginSdkManager = null;
	/**
	 * Target of pay only. It is assigned only in init and is not cleared before the load, so a
	 * failed later load keeps whatever an earlier init stored, which is null on the first call.
	 */
	private static RennoVelPlatformTemplate paySdkManager = null;
	/**
	 * Used by init to report its result. The other methods fetch the callbacks through
	 * CallBackListenerManager.getInstance() at the point of use.
	 */
	private static CallBackListenerManager _callBackListenerManager = null;
	private Activity act_;

	/**
	 * Creates the instance on the first call and caches the four configuration and callback
	 * singletons at the same moment. Every later call returns that same object without touching
	 * the statics again.
	 */
	public static RennoVelPlatformManager getInstance()
    {
        if (null == _instance){
            _instance = new RennoVelPlatformManager();
            _callBackListenerManager = CallBackListenerManager.getInstance();
            _platformConfig = PlatformConfig.getInstance();
            _loginSdk = LoginSdk.getInstance();
            _paySdk = PaySdk.getInstance();

        }
        return _instance;
    }

	public void initPlatformModule(Activity activity){
		RennoVelLog.d(sLogTag, "initPlatformModule: context是activity 调用setActivity");
		
		// 初始化下platform模块
		RennoVelLog.d(sLogTag, "initPlatformModule: 调用PlatformInitModule.init()");
		// The application context is passed with the flag false; initPlatformModuleInApplication
		// passes true, and that flag is the only difference between the two entry points.
		PlatformInitModule.init(activity.getApplicationContext(),false);
	}

	public void initPlatformModuleInApplication(Context context){
		RennoVelLog.d(sLogTag, "initPlatformModuleInApplication: 调用PlatformInitModule.init()");
		// The context is passed exactly as the caller gave it, with no call to
		// getApplicationContext.
		PlatformInitModule.init(context,true);
	}

	/**
	 * Loads the login plugin, then calls its attachBaseContext on the calling thread. It runs
	 * without the isbInit guard that several other methods have, because it is the first place the
	 * plugin can be created. A later init repeats the lookup and reassigns loginSdkManager.
	 */
	@Override
	public void attachBaseContext(Context base) {
		RennoVelLog.d(sLogTag, "attachBaseContext");
		{ // login
			// Clearing the field first means every failure path below leaves it null, so the
			// forwarding step after this block logs and skips instead of using a stale plugin.
			loginSdkManager = null;
			RennoVelLog.d(sLogTag, "attachBaseContext: 开始实例化loginSdkManager");
			try {
				RennoVelLog.d(sLogTag, "attachBaseContext: loginSdkManager jarName="+_loginSdk.getData(RennoVelPublicVariables.JAR_NAME, ""));
				// A null or empty configuration map skips the lookup entirely, and nothing is
				// reported through a callback.
				if(_loginSdk.getMap() != null && _loginSdk.getMap().isEmpty() == false) {
					// The JAR_NAME value must be a fully qualified class name with a public static
					// no-arg getInstance() returning an RennoVelPlatformTemplate.
					Class pluginClass = Class.forName(_loginSdk.getData(RennoVelPublicVariables.JAR_NAME, ""));
					// getMethod finds only public methods and throws NoSuchMethodException when no
					// no-arg getInstance exists.
					Method getInstanceMethod = pluginClass.getMethod("getInstance");
					// Passing the Class object as the receiver works because Method.invoke ignores
					// the receiver for a static method. The result is cast straight to the
					// template type.
					loginSdkManager = (RennoVelPlatformTemplate)getInstanceMethod.invoke(pluginClass,new Object[]{});
					RennoVelLog.d(sLogTag, "attachBaseContext: loginSdkManager success");
				}else{
					RennoVelLog.d(sLogTag, "attachBaseContext: loginSdkManager failed, _loginSdk is empty");
				}
			} catch (ClassNotFoundException e) {
				// Each catch below logs, prints the trace and continues. Whatever the failure, the
				// method goes on to the forwarding step with loginSdkManager still null.
				RennoVelLog.d(sLogTag, "attachBaseContext: loginSdkManager ClassNotFoundException,ignore it,catched");
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				RennoVelLog.d(sLogTag, "attachBaseContext: loginSdkManager.getInstance() ClassNotFoundException,ignore it,catched");
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				RennoVelLog.d(sLogTag, "attachBaseContext: IllegalArgumentException,ignore it,catched");
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				RennoVelLog.d(sLogTag, "attachBaseContext: IllegalAccessException,ignore it,catched");
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				// InvocationTargetException wraps whatever the plugin's own getInstance threw, and
				// getCause returns the original exception.
				RennoVelLog.d(sLogTag, "attachBaseContext: InvocationTargetException,ignore it,catched");
				e.printStackTrace();
			}

		}

		RennoVelLog.d(sLogTag, "attachBaseContext: call loginSdkManager init");
		// AbstractMethodError is an Error, not an Exception, so it needs its own clause. The JVM
		// raises it when the loaded class has no body for the abstract method being called.
		try {
			if(loginSdkManager != null){
				loginSdkManager.attachBaseContext(base);
				RennoVelLog.d(sLogTag, "attachBaseContext: call loginSdkManager init end");
			}else{
				RennoVelLog.d(sLogTag, "attachBaseContext: call loginSdkManager=null  can not  init");
			}
		}catch (Exception e){
			RennoVelLog.d(sLogTag, "attachBaseContext: 平台模块初始化崩溃了。。。");
			e.printStackTrace();
		}catch (AbstractMethodError e){
			RennoVelLog.d(sLogTag, "attachBaseContext: 平台模块初始化崩溃了。。。 原因：AbstractMethodError，底层没实现该接口");
			e.printStackTrace();
		}
	}

	/**
	 * Forwards synchronously on the calling thread and does not reload. It depends on
	 * attachBaseContext having already set loginSdkManager, and with no plugin it only logs.
	 */
	@Override
	public void applicationOnCreate(Context app) {
		RennoVelLog.d(sLogTag, "applicationOnCreate");
		try {
			if(loginSdkManager != null){
				RennoVelLog.d(sLogTag, "applicationOnCreate: 开始调用底层sdk");
				loginSdkManager.applicationOnCreate(app);
			}else{
				RennoVelLog.d(sLogTag, "applicationOnCreate: call loginSdkManager=null  can not do this interface");
			}
		}catch (Exception e){
			RennoVelLog.d(sLogTag, "applicationOnCreate: 调用崩溃了。。。");
			e.printStackTrace();
		}catch (AbstractMethodError e){
			RennoVelLog.d(sLogTag, "applicationOnCreate: 调用崩溃了。。。 原因：AbstractMethodError，底层没实现该接口");
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs three steps in order: reload the login plugin, load the pay plugin, then either hand
	 * initialisation to the login plugin on the UI thread or report the result directly. When a
	 * login plugin is present, this method never calls the init callback itself.
	 */
	@Override
    public void init(final Activity activity) {
		RennoVelLog.d(sLogTag, "init");
        { // login
        	// Same reset as in attachBaseContext, so a plugin loaded there is discarded and looked
        	// up again here.
        	loginSdkManager = null;
			RennoVelLog.d(sLogTag, "init: 开始实例化loginSdkManager");
			try {
				RennoVelLog.d(sLogTag, "init: loginSdkManager jarName="+_loginSdk.getData(RennoVelPublicVariables.JAR_NAME, ""));
				if(_loginSdk.getMap() != null && _loginSdk.getMap().isEmpty() == false) {
					Class pluginClass = Class.forName(_loginSdk.getData(RennoVelPublicVariables.JAR_NAME, ""));
					Method getInstanceMethod = pluginClass.getMethod("getInstance");
					loginSdkManager = (RennoVelPlatformTemplate)getInstanceMethod.invoke(pluginClass,new Object[]{});
					RennoVelLog.d(sLogTag, "init: loginSdkManager success");
				}else{
					RennoVelLog.d(sLogTag, "init: loginSdkManager failed, _loginSdk is empty");
				}
			} catch (ClassNotFoundException e) {
				RennoVelLog.d(sLogTag, "init: loginSdkManager ClassNotFoundException,ignore it,catched");
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				RennoVelLog.d(sLogTag, "init: loginSdkManager.getInstance() ClassNotFoundException,ignore it,catched");
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				RennoVelLog.d(sLogTag, "init: IllegalArgumentException,ignore it,catched");
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				RennoVelLog.d(sLogTag, "init: IllegalAccessException,ignore it,catched");
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				RennoVelLog.d(sLogTag, "init: InvocationTargetException,ignore it,catched");
				e.printStackTrace();
			}
        }
		
		{ // pay
			// This check only logs. The reflective lookup below still runs, and any failure it
			// hits is caught by the clauses that follow it.
			if(_paySdk.getMap() == null || _paySdk.getMap().isEmpty()) {
				RennoVelLog.d(sLogTag, "init paySdkManager failed, _paySdk is empty");
			}
		}
		RennoVelLog.d(sLogTag, "init: 开始实例化paySdkManager");
		// Declared outside the try so that every catch clause can include the class name it tried
		// in its log line.
		String sdkid = "";
		try {
			sdkid = _paySdk.getData(RennoVelPublicVariables.JAR_NAME,"");
			Class pluginClass = Class.forName(sdkid);
			Method getInstanceMethod = pluginClass.getMethod("getInstance");
			// On success this overwrites any earlier pay plugin, and on any caught failure the
			// field keeps its previous value.
			paySdkManager = (RennoVelPlatformTemplate)getInstanceMethod.invoke(pluginClass,new Object[]{});
			RennoVelLog.d(sLogTag, "init: paySdkManager success once,sdkid="+sdkid);

		} catch (ClassNotFoundException e) {
			RennoVelLog.d(sLogTag, "init: paySdkManager failed,sdkid="+sdkid);
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			RennoVelLog.d(sLogTag, "init: paySdkManager failed,sdkid="+sdkid);
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			RennoVelLog.d(sLogTag, "init: IllegalArgumentException paySdkManager failed ,sdkid="+sdkid);
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			RennoVelLog.d(sLogTag, "init: IllegalAccessException paySdkManager failed,sdkid="+sdkid);
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			RennoVelLog.d(sLogTag, "init: InvocationTargetException paySdkManager failed,sdkid="+sdkid);
			e.printStackTrace();
		}
		RennoVelLog.d(sLogTag, "init: 实例化paySdkManager结束");

		RennoVelLog.d(sLogTag, "init: call loginSdkManager init");
		try {
			// The decision depends only on the two fields as they stand after loading.
			if(loginSdkManager != null){
				// runOnUiThread runs at once if already on the UI thread, otherwise it posts. In
				// the posted case, an exception inside run() escapes the surrounding try. The same
				// holds for every runOnUiThread call below but those of login and pay.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						RennoVelLog.d(RennoVelPlatformManager.sLogTag, "logout: 开始调用底层sdk");
						loginSdkManager.init(activity);
					}
				});
				RennoVelLog.d(sLogTag, "init: call loginSdkManager init end");
			}else{
				RennoVelLog.d(sLogTag, "init: call loginSdkManager=null  can not  init");
				// Worked cases: login load failed and pay loaded gives onSuccess; both failed
				// gives onFailed with a message and an empty second argument. In both cases the
				// callback fires synchronously, before init returns.
				if (paySdkManager == null){

					RennoVelLog.d(sLogTag, "init: call loginSdkManager=null  paySdkManager isempty, init Failed");

					// getInitCallBack() is dereferenced with no null check, so an init callback
					// must be registered before init runs without a login plugin.
					_callBackListenerManager.getInitCallBack().onFailed("登录支付模块初始化都失败，应该是初始化失败了","");

				} else {

					RennoVelLog.d(sLogTag, "init: call loginSdkManager=null  paySdkManager is not empty, init SUCCESS");
					_callBackListenerManager.getInitCallBack().onSuccess();
				}

			}
		}catch (Exception e){
			RennoVelLog.d(sLogTag, "init: 平台模块初始化崩溃了。。。");
			e.printStackTrace();
		}

    }
	
	/**
	 * Posts the plugin's login to the UI thread. With no plugin, the failure is reported at once
	 * through the login callback, on the calling thread.
	 */
	@Override
    public void login(final Activity activity) {
		RennoVelLog.d(sLogTag, "login");

		try {
			if(loginSdkManager != null){
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						RennoVelLog.d(RennoVelPlatformManager.sLogTag, "login: 开始调用底层sdk");
						// The try sits inside run(), as in pay, since a posted call runs after
						// login() has returned.
						try {
							loginSdkManager.login(activity);
						}catch (Exception e){
							RennoVelLog.d(sLogTag, "login: 调用崩溃了。。。");
							e.printStackTrace();
						}
					}
				});

			}else{
				RennoVelLog.d(sLogTag, "login: call loginSdkManager=null  can not do this interface");
				// The second argument passed to onFailed is an empty string, here and in the
				// matching switchAccount and logout branches.
				CallBackListenerManager.getInstance().getLoginCallBack().onFailed("登录模块初始化失败", "");
			}
		}catch (Exception e){
			RennoVelLog.d(sLogTag, "login: 调用崩溃了。。。");
			e.printStackTrace();
		}
    }
	
	/**
	 * Same shape as login, and a missing plugin is reported through the login callback rather than
	 * a separate switch-account callback.
	 */
	@Override
    public void switchAccount(final Activity activity) {
		RennoVelLog.d(sLogTag, "switchAccount");
		try {
			if(loginSdkManager != null){
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						RennoVelLog.d(RennoVelPlatformManager.sLogTag, "switchAccount: 开始调用底层sdk");
						loginSdkManager.switchAccount(activity);
					}
				});

			}else{
				RennoVelLog.d(sLogTag, "switchAccount: call loginSdkManager=null  can not do this interface");
				CallBackListenerManager.getInstance().getLoginCallBack().onFailed("登录模块初始化失败", "");
			}
		}catch (Exception e){
			RennoVelLog.d(sLogTag, "switchAccount: 调用崩溃了。。。");
			e.printStackTrace();
		}
    }
	
	/**
	 * Posts the plugin's logout. A missing plugin goes to the logout callback, not the login one.
	 */
	@Override
    public void logout(final Activity activity) {
		RennoVelLog.d(sLogTag, "logout");
		try {
			if(loginSdkManager != null){
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						RennoVelLog.d(RennoVelPlatformManager.sLogTag, "logout: 开始调用底层sdk");
						loginSdkManager.logout(activity);
					}
				});

			}else{
				RennoVelLog.d(sLogTag, "logout: call loginSdkManager=null  can not do this interface");
				CallBackListenerManager.getInstance().getLogoutCallBack().onFailed("登录模块初始化失败", "");
			}
		}catch (Exception e){
			RennoVelLog.d(sLogTag, "logout: 调用崩溃了。。。");
			e.printStackTrace();
		}
    }
	
	/**
	 * The only method that uses paySdkManager, and it has no isbInit guard. The payment call is
	 * always posted, and its exceptions are caught inside run().
	 */
	@Override
    public void pay(final Activity activity, final RennoVelPayInfo info, final GameRoleInfo data) {
		RennoVelLog.d(sLogTag, "pay begin");

		if(paySdkManager != null){
			RennoVelLog.d(sLogTag, "1个充值");
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						paySdkManager.pay(activity, info, data);
					}catch (Exception e){
						RennoVelLog.d(sLogTag, "pay: 调用崩溃了。。。");
						e.printStackTrace();
					}
				}
			});

		}else{
			RennoVelLog.d(sLogTag, "this.paySdkManager充值类为空,估计哪里出问题了？");
			// The pay callback's onFailed takes three strings; the message is the middle one, and
			// the first and third are empty.
			CallBackListenerManager.getInstance().getPayCallBack().onFailed("", "支付模块初始化失败!", "");
		}
		
    }
	
	/**
	 * Returns silently until RennoVelUserInfo reports isbInit. After that it posts the plugin's
	 * onDestroy, and a missing plugin is only logged.
	 */
	@Override
    public void onDestroy(final Activity activity) {

		// The guard returns before the first log line, so an early return leaves no trace in the
		// log. The same holds in every method that carries this check.
		if(!RennoVelUserInfo.getInstance().isbInit()) {
			return;
		}
		RennoVelLog.d(sLogTag, "onDestroy");
		try {
			if(loginSdkManager != null){
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						RennoVelLog.d(RennoVelPlatformManager.sLogTag, "onDestroy: 开始调用底层sdk");
						loginSdkManager.onDestroy(activity);
					}
				});

			}else{
				RennoVelLog.d(sLogTag, "onDestroy: call loginSdkManager=null  can not do this interface");
			}
		}catch (Exception e){
			RennoVelLog.d(sLogTag, "onDestroy: 调用崩溃了。。。");
			e.printStackTrace();
		}
    }
	
	/**
	 * Forwards on the calling thread rather than posting, passing isCreate through unchanged.
	 * Without isbInit, or without a plugin, nothing is forwarded and no callback fires.
	 */
	@Override
    public void setGameRoleInfo(final Activity activity, final GameRoleInfo data, final boolean isCreate) {

		if(!RennoVelUserInfo.getInstance().isbInit()) {
			return;
		}
		RennoVelLog.d(sLogTag, "setGameRole");

		try {
			if(loginSdkManager != null){
				RennoVelLog.d(sLogTag, "setGameRole: 开始调用底层sdk");
				loginSdkManager.setGameRoleInfo(activity,data,isCreate);
			}else{
				RennoVelLog.d(sLogTag, "setGameRole: call loginSdkManager=null  can not do this interface");
			}
		}catch (Exception e){
			RennoVelLog.d(sLogTag, "setGameRole: 调用崩溃了。。。");
			e.printStackTrace();
		}
    }

	/**
	 * Synchronous forward behind the isbInit guard; a missing plugin is only logged.
	 */
	@Override
	public void AddLocalNotification(final Activity activity, final RennoVelLocalNotificationInfo info) {
		if(!RennoVelUserInfo.getInstance().isbInit()) {
			return;
		}
		RennoVelLog.d(sLogTag, "AddLocalNotification");
		try {
			if(loginSdkManager != null){
				RennoVelLog.d(sLogTag, "setGameRole: 开始调用底层sdk");
				loginSdkManager.AddLocalNotification(activity,info);
			}else{
				RennoVelLog.d(sLogTag, "AddLocalNotification: call loginSdkManager=null  can not do this interface");
			}
		}catch (Exception e){
			RennoVelLog.d(sLogTag, "AddLocalNotification: 调用崩溃了。。。");
			e.printStackTrace();
		}
	}


	/**
	 * No isbInit guard. With no plugin, onSDKExit receives false together with a failure message,
	 * synchronously on the calling thread.
	 */
	@Override
	public void exit(final Activity activity) {
		RennoVelLog.d(sLogTag, "exit");
		try {
			if(loginSdkManager != null){
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						RennoVelLog.d(RennoVelPlatformManager.sLogTag, "exit: 开始调用底层sdk");
						loginSdkManager.exit(activity);
					}
				});

			}else{
				RennoVelLog.d(sLogTag, "exit: call loginSdkManager=null  can not do this interface");
				// getExitCallBack() is dereferenced without a null check, so an exit callback must
				// be registered before exit runs without a plugin.
				CallBackListenerManager.getInstance().getExitCallBack().onSDKExit(false,"登录模块初始化失败");
			}
		}catch (Exception e){
			RennoVelLog.d(sLogTag, "exit: 调用崩溃了。。。");
			e.printStackTrace();
		}
    }

	/**
	 * Guarded by isbInit and posted to the UI thread; a missing plugin is only logged.
	 */
	@Override
    public void onPause(final Activity activity) {

		if(!RennoVelUserInfo.getInstance().isbInit()) {
			return;
		}
		RennoVelLog.d(sLogTag, "onPauseGame");
		try {
			if(loginSdkManager != null){
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						RennoVelLog.d(RennoVelPlatformManager.sLogTag, "onPause: 开始调用底层sdk");
						loginSdkManager.onPause(activity);
					}
				});

			}else{
				RennoVelLog.d(sLogTag, "onPauseGame: call loginSdkManager=null  can not do this interface");
			}
		}catch (Exception e){
			RennoVelLog.d(sLogTag, "onPauseGame: 调用崩溃了。。。");
			e.printStackTrace();
		}
    }
	
	/**
	 * Same guard-then-post shape as onPause, with no callback when the plugin is missing.
	 */
	@Override
    public void onResume(final Activity activity) {

		if(!RennoVelUserInfo.getInstance().isbInit()) {
			return;
		}
		RennoVelLog.d(sLogTag, "onResume");
		try {
			if(loginSdkManager != null){
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						RennoVelLog.d(RennoVelPlatformManager.sLogTag, "onResume: 开始调用底层sdk");
						loginSdkManager.onResume(activity);
					}
				});

			}else{
				RennoVelLog.d(sLogTag, "onResume: call loginSdkManager=null  can not do this interface");
			}
		}catch (Exception e){
			RennoVelLog.d(sLogTag, "onResume: 调用崩溃了。。。");
			e.printStackTrace();
		}
    }
	
	/**
	 * Same shape as onPause. Its AbstractMethodError clause applies only when runOnUiThread runs
	 * the Runnable inline, because that is the only case where the error is thrown inside this
	 * try.
	 */
	@Override
    public void onStop(final Activity activity) {

		if(!RennoVelUserInfo.getInstance().isbInit()) {
			return;
		}
		RennoVelLog.d(sLogTag, "onStop");
		try {
			if(loginSdkManager != null){
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						RennoVelLog.d(RennoVelPlatformManager.sLogTag, "onStop: 开始调用底层sdk");
						loginSdkManager.onStop(activity);
					}
				});

			}else{
				RennoVelLog.d(sLogTag, "onStopGame: call loginSdkManager=null  can not do this interface");
			}
		}catch (Exception e){
			RennoVelLog.d(sLogTag, "onStopGame: 调用崩溃了。。。");
			e.printStackTrace();
		}catch (AbstractMethodError e){
			RennoVelLog.d(sLogTag, "onStopGame: 调用崩溃了。。。 原因：AbstractMethodError，底层没实现该接口,无视这里的错误");
			e.printStackTrace();
		}
    }

	/**
	 * Mirrors onStop: it is guarded, posted, and only logs when the plugin is missing.
	 */
	@Override
	public void onStart(final Activity activity) {

		if(!RennoVelUserInfo.getInstance().isbInit()) {
			return;
		}
		RennoVelLog.d(sLogTag, "onStart");
		try {
			if(loginSdkManager != null){
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						RennoVelLog.d(RennoVelPlatformManager.sLogTag, "onStart: 开始调用底层sdk");
						loginSdkManager.onStart(activity);
					}
				});

			}else{
				RennoVelLog.d(sLogTag, "onStartGame: call loginSdkManager=null  can not do this interface");
			}
		}catch (Exception e){
			RennoVelLog.d(sLogTag, "onStartGame: 调用崩溃了。。。");
			Map<String, Object> map = new HashMap<String, Object>();

			e.printStackTrace();
		}catch (AbstractMethodError e){
			RennoVelLog.d(sLogTag, "onStartGame: 调用崩溃了。。。 原因：AbstractMethodError，底层没实现该接口,无视这里的错误");
			e.printStackTrace();
		}
	}

	/**
	 * Forwards the Intent synchronously. It takes no Activity, so it cannot post to the UI thread
	 * the way the other lifecycle calls do.
	 */
	@Override
    public void onNewIntent(final Intent intent) {

		if(!RennoVelUserInfo.getInstance().isbInit()) {
			return;
		}
		RennoVelLog.d(sLogTag, "onNewIntent");
		try {
			if(loginSdkManager != null){
				RennoVelLog.d(sLogTag, "onNewIntent: 开始调用底层sdk");
				loginSdkManager.onNewIntent(intent);
			}else{
				RennoVelLog.d(sLogTag, "onNewIntent: call loginSdkManager=null  can not do this interface");
			}
		}catch (Exception e){
			RennoVelLog.d(sLogTag, "onNewIntent: 调用崩溃了。。。");
			e.printStackTrace();
		}catch (AbstractMethodError e){
			RennoVelLog.d(sLogTag, "onNewIntent: 调用崩溃了。。。 原因：AbstractMethodError，底层没实现该接口,无视这里的错误");
			e.printStackTrace();
		}
    }
	
	/**
	 * No isbInit guard. The request and result codes and the Intent are captured as finals by the
	 * posted Runnable and forwarded unchanged.
	 */
	@Override
    public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
		RennoVelLog.d(sLogTag, "onActivityResult");
		try {
			if(loginSdkManager != null){
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						RennoVelLog.d(RennoVelPlatformManager.sLogTag, "onActivityResult: 开始调用底层sdk");
						loginSdkManager.onActivityResult(activity,requestCode,resultCode,data);
					}
				});

			}else{
				RennoVelLog.d(sLogTag, "onActivityResult: call loginSdkManager=null  can not do this interface");
			}
		}catch (Exception e){
			RennoVelLog.d(sLogTag, "onActivityResult: 调用崩溃了。。。");
			e.printStackTrace();
		}
    }

	/**
	 * Posts the plugin's onCreate with no isbInit guard, so it forwards even before initialisation
	 * completes, as long as a plugin is loaded.
	 */
	@Override
	public void onCreate(final Activity activity){
		RennoVelLog.d(sLogTag, "onCreate");
		try {
			if(loginSdkManager != null){
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						RennoVelLog.d(RennoVelPlatformManager.sLogTag, "onCreate: 开始调用底层sdk");
						loginSdkManager.onCreate(activity);
					}
				});

			}else{
				RennoVelLog.d(sLogTag, "onCreate: call loginSdkManager=null  can not do this interface");
			}
		}catch (Exception e){
			RennoVelLog.d(sLogTag, "onCreate: 调用崩溃了。。。");
			e.printStackTrace();
		}catch (AbstractMethodError e){
			RennoVelLog.d(sLogTag, "onCreate: 调用崩溃了。。。 原因：AbstractMethodError，底层没实现该接口,无视这里的错误");
			e.printStackTrace();
		}
	}
	
	/**
	 * Guarded by isbInit and posted, like onStart and onStop.
	 */
	@Override
    public void onRestart(final Activity activity) {

		if(!RennoVelUserInfo.getInstance().isbInit()) {
			return;
		}
		RennoVelLog.d(sLogTag, "onRestart");
		try {
			if(loginSdkManager != null){
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						RennoVelLog.d(RennoVelPlatformManager.sLogTag, "onRestart: 开始调用底层sdk");
						loginSdkManager.onRestart(activity);
					}
				});

			}else{
				RennoVelLog.d(sLogTag, "onRestartGame: call loginSdkManager=null  can not do this interface");
			}
		}catch (Exception e){
			RennoVelLog.d(sLogTag, "onRestartGame: 调用崩溃了。。。");
			e.printStackTrace();
		}catch (AbstractMethodError e){
			RennoVelLog.d(sLogTag, "onRestartGame: 调用崩溃了。。。 原因：AbstractMethodError，底层没实现该接口,无视这里的错误");
			e.printStackTrace();
		}
    }

	/**
	 * Returns the plugin's value synchronously, because a posted call could not return one. If the
	 * plugin is missing or the call throws, it falls through to the empty string below.
	 */
	@Override
	public String getSdkName(Activity activity){
		RennoVelLog.d(sLogTag, "getSdkName");
		try {
			if(loginSdkManager != null){
				RennoVelLog.d(sLogTag, "getSdkName: 开始调用底层sdk");
				return loginSdkManager.getSdkName(activity);
			}else{
				RennoVelLog.d(sLogTag, "getSdkName: call loginSdkManager=null  can not do this interface");
			}
		}catch (Exception e){
			RennoVelLog.d(sLogTag, "getSdkName: 调用崩溃了。。。");
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * The def argument only reaches the plugin; this method never returns it. For example,
	 * getSdkData(a, "k", "x") with no plugin returns "", not "x".
	 */
	@Override
	public String getSdkData(Activity activity, String key, String def){
		RennoVelLog.d(sLogTag, "getSdkData");
		try {
			if(loginSdkManager != null){
				RennoVelLog.d(sLogTag, "getSdkData: 开始调用底层sdk");
				return loginSdkManager.getSdkData(activity, key, def);
			}else{
				RennoVelLog.d(sLogTag, "getSdkData: call loginSdkManager=null  can not do this interface");
			}
		}catch (Exception e){
			RennoVelLog.d(sLogTag, "getSdkData: 调用崩溃了。。。");
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * The default is passed as a String for the plugin to interpret. This method falls back to
	 * 0.0f whatever def holds.
	 */
	@Override
	public float getSdkFloatData(Activity activity, String key, String def){
		RennoVelLog.d(sLogTag, "getSdkFloatData");
		try {
			if(loginSdkManager != null){
				RennoVelLog.d(sLogTag, "getSdkFloatData: 开始调用底层sdk");
				return loginSdkManager.getSdkFloatData(activity, key, def);
			}else{
				RennoVelLog.d(sLogTag, "getSdkFloatData: call loginSdkManager=null  can not do this interface");
			}
		}catch (Exception e){
			RennoVelLog.d(sLogTag, "getSdkFloatData: 调用崩溃了。。。");
			e.printStackTrace();
		}
		return 0.0f;
	}

	/**
	 * Falls back to false whatever def holds, both when the plugin is missing and when the call
	 * throws.
	 */
	@Override
	public boolean getSdkBoolData(Activity activity, String key, String def){
		RennoVelLog.d(sLogTag, "getSdkBoolData");
		try {
			if(loginSdkManager != null){
				RennoVelLog.d(sLogTag, "getSdkBoolData: 开始调用底层sdk");
				return loginSdkManager.getSdkBoolData(activity, key, def);
			}else{
				RennoVelLog.d(sLogTag, "getSdkBoolData: call loginSdkManager=null  can not do this interface");
			}
		}catch (Exception e){
			RennoVelLog.d(sLogTag, "getSdkBoolData: 调用崩溃了。。。");
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Falls back to 0 whatever def holds, so a caller cannot tell a stored zero from a missing
	 * plugin.
	 */
	@Override
	public int getSdkIntData(Activity activity, String key, String def){
		RennoVelLog.d(sLogTag, "getSdkIntData");
		try {
			if(loginSdkManager != null){
				RennoVelLog.d(sLogTag, "getSdkIntData: 开始调用底层sdk");
				return loginSdkManager.getSdkIntData(activity, key, def);
			}else{
				RennoVelLog.d(sLogTag, "getSdkIntData: call loginSdkManager=null  can not do this interface");
			}
		}catch (Exception e){
			RennoVelLog.d(sLogTag, "getSdkIntData: 调用崩溃了。。。");
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Forwards key and data synchronously. Nothing is returned and no callback fires, so a missing
	 * plugin is visible only in the log.
	 */
	@Override
	public void setData(Activity activity,String key, String data){
		RennoVelLog.d(sLogTag, "setData");
		try {
			if(loginSdkManager != null){
				RennoVelLog.d(sLogTag, "setData: 开始调用底层sdk");
				loginSdkManager.setData(activity,key, data);
			}
			RennoVelLog.d(sLogTag, "setData: call loginSdkManager=null  can not do this interface");

		}catch (Exception e){
			RennoVelLog.d(sLogTag, "setData: 调用崩溃了。。。");
			e.printStackTrace();
		}
	}

	/**
	 * The byte array reference is handed to the plugin as it is, along with key and def.
	 */
	@Override
	public void setByteData(Activity activity,String key,String def, byte[] data){
		RennoVelLog.d(sLogTag, "setByteData");
		try {
			if(loginSdkManager != null){
				RennoVelLog.d(sLogTag, "setByteData: 开始调用底层sdk");
				loginSdkManager.setByteData(activity,key,def, data);
			}
			RennoVelLog.d(sLogTag, "setByteData: call loginSdkManager=null  can not do this interface");
		}catch (Exception e){
			RennoVelLog.d(sLogTag, "setByteData: 调用崩溃了。。。");
			e.printStackTrace();
		}
	}

	/**
	 * The String array reference is passed on as it is, with key and def, on the calling thread.
	 */
	@Override
	public void setStringData(Activity activity,String key,String def, String []data){
		RennoVelLog.d(sLogTag, "setStringData");
		try {
			if(loginSdkManager != null){
				RennoVelLog.d(sLogTag, "setStringData: 开始调用底层sdk");
				loginSdkManager.setStringData(activity,key,def, data);
			}
			RennoVelLog.d(sLogTag, "setStringData: call loginSdkManager=null  can not do this interface");
		}catch (Exception e){
			RennoVelLog.d(sLogTag, "setStringData: 调用崩溃了。。。");
			e.printStackTrace();
		}
	}

	/**
	 * The TreeMap is passed on as it is; being a TreeMap, it keeps its keys in sorted order.
	 */
	@Override
	public void extend(Activity activity,String key, TreeMap<String, Object> extend_params){
		RennoVelLog.d(sLogTag, "extend");
		try {
			if(loginSdkManager != null){
				RennoVelLog.d(sLogTag, "extend: 开始调用底层sdk");
				loginSdkManager.extend(activity,key, extend_params);
			}
			RennoVelLog.d(sLogTag, "extend: call loginSdkManager=null  can not do this interface");

		}catch (Exception e){
			RennoVelLog.d(sLogTag, "extend: 调用崩溃了。。。");
			e.printStackTrace();
		}
	}

	/**
	 * Synchronous forward with only the exception catch; nothing is reported when the plugin is
	 * missing.
	 */
	@Override
	public void showTest(Activity activity) {
		RennoVelLog.d(sLogTag, "showTest");
		try {
			if(loginSdkManager != null){
				RennoVelLog.d(sLogTag, "showTest: 开始调用底层sdk");
				loginSdkManager.showTest(activity);
			}
			RennoVelLog.d(sLogTag, "showTest: call loginSdkManager=null  can not do this interface");

		}catch (Exception e){
			RennoVelLog.d(sLogTag, "showTest: 调用崩溃了。。。");
			e.printStackTrace();
		}
	}

	/**
	 * The null check short-circuits to false before any forwarding. There is no try here, so an
	 * exception from the plugin reaches the caller.
	 */
	@Override
	public boolean isFunctionSupported(int funcId) {
		return loginSdkManager != null && loginSdkManager.isFunctionSupported(funcId);
	}

	/**
	 * Does nothing when no plugin is loaded. Like isFunctionSupported, it has no try, so plugin
	 * exceptions propagate.
	 */
	@Override
	public void callFunction(Activity activity, int funcId) {
		if(loginSdkManager != null){
			loginSdkManager.callFunction(activity, funcId);
		}
	}

}
