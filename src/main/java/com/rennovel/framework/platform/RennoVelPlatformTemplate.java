/*
 * Abstract base that each platform SDK adapter extends to plug into the framework. Subclasses must
 * supply initialization, login, logout, payment, exit, role reporting, local notifications and
 * every Activity and Application lifecycle hook. Account switching, the data setters, extend,
 * showTest and callFunction default to doing nothing. The typed data getters all delegate to the
 * Extend singleton, and isFunctionSupported reports every feature unsupported unless overridden.
 */
package com.rennovel.framework.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.rennovel.framework.RennoVelLocalNotificationInfo;
import com.rennovel.framework.RennoVelPayInfo;
import com.rennovel.framework.data.Extend;
import com.rennovel.framework.data.GameRoleInfo;

import java.util.TreeMap;

/**
 * 平台代码模版
 *
 */
public abstract class RennoVelPlatformTemplate {
	
	/**
	 * 初始化代码
	 * @param activity
	 */
    public abstract void init(Activity activity);
    /**
     * 登录代码
     * @param activity
     */
    public abstract void login(Activity activity);
    /**
     * 登出代码
     * @param activity
     */
    public abstract void logout(Activity activity);
    /**
     * 充值代码
     * @param activity
     * @param payInfo
     * @param roleInfo
     */
    public abstract void pay(Activity activity, RennoVelPayInfo payInfo, GameRoleInfo roleInfo);
    /**
     * 获取sdk标识名称
     * @param activity
     * @return
     */
    public abstract String getSdkName(Activity activity);
    
	/**
	 * 退出代码
	 * @param activity
	 */
    public abstract void exit(Activity activity);

    /**
     * 切换账号，默认不做处理
     */

	public void switchAccount(final Activity act){};
    
    /*************user******************/
	/**
	 * 设置用户角色信息
	 * @param activity
	 */
	public abstract void setGameRoleInfo( Activity activity, GameRoleInfo gameRoleInfo, boolean isCreateRole);

	//常情况不需要特别处理的方法

	/**
	 * 生命周期
	 */
    public abstract void onCreate(Activity activity);
    public abstract void onStart(Activity activity);
    public abstract void onResume(Activity activity);
    public abstract void onRestart(Activity activity);
    public abstract void onPause(Activity activity);
    public abstract void onStop(Activity activity);
    public abstract void onDestroy(Activity activity);

	/**
	 * 编码中会调用的方法
	 */
	public abstract void attachBaseContext(Context context);
	public abstract void applicationOnCreate(Context context);

    public abstract void onNewIntent(Intent intent);
    public abstract void onActivityResult(Activity activity,int requestCode, int resultCode, Intent intent);

    /*******设置读写方法********/
	
    /**
     * 获取 String类型
     * @param act
     * @param key
     * @param defaultValue
     * @return
     */
    public String getSdkData(Activity act, String key, String defaultValue){
    	// Delegates to Extend.getSdkData; an adapter can override this to answer from its own SDK
    	// instead.
    	return Extend.getInstance().getSdkData(act, key, defaultValue);
    }

    /**
     * The typed getters take their default as a String and pass it to Extend's phone getters,
     * which return the float, boolean or int.
     */
    public float getSdkFloatData(Activity act, String key, String defaultValue){
    	return Extend.getInstance().getPhoneFloatData(act, key, defaultValue);
    }
    
    public boolean getSdkBoolData(Activity act, String key, String defaultValue){
    	return Extend.getInstance().getPhoneBoolData(act, key, defaultValue);
    }
    
    public int getSdkIntData(Activity act, String key, String defaultValue){
    	return Extend.getInstance().getPhoneIntData(act, key, defaultValue);
    }



    
    /**
     * The base setters ignore their input, so data written here is dropped unless a subclass
     * overrides the method.
     */
    public void setData(Activity act, String key, String value){
		
	}
	
	public void setStringData(Activity act, String key, String listenerName, String[] values){
		
	}
	
	public void setByteData(Activity act, String key, String value,byte[] datas){
		
	}
	
	public void extend(Activity act, String key, TreeMap<String,Object> extendItem){
		
	}

	public void showTest(Activity activity){

	}
	/********处理是否支持代码 默认实现都不支持********/
	/**
	 * 是否支持 sdk 对应的方法
	 * @param funcId
     * @return
     */
	
	public boolean isFunctionSupported(int funcId) {
		// Every funcId is unsupported by default, so callers should check this before
		// callFunction, whose base version does nothing.
		return false;
	}
	/**
	 * 执行
	 * @param act
	 * @param funcId
	 */
	public void callFunction(Activity act, int funcId){
		
	}
	
    /**
     * 添加本地推送
     * @param act
     * @param notificationInfo
     */
    public abstract void AddLocalNotification(Activity act,RennoVelLocalNotificationInfo notificationInfo);

}
