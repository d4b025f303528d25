/*
 * Integer codes naming optional platform functions such as forum entry, toolbar display, real-name
 * registration or sharing; the named functions use 101 to 108 and 120, with 0 for none.
 */
package com.rennovel.framework;

public class FuncType {
	
	public static final int UNDEFIEND = 0;
	
	
	/**
	 * 进入论坛
	 */
	public static final int ENTER_BBS = 101;
	
	/**
	 * 进入平台
	 */
	public static final int ENTER_PLATFORM = 102;


	public static final int SHOW_TOOLBAR = 103;


	public static final int HIDE_TOOLBAR = 104;

	/**
	 * 实名制功能
	 */
	public static final int REAL_NAME_REGISTER = 105;

	/**
	 * 防沉迷查询功能
	 */
	public static final int ANTI_ADDICTION_QUERY = 106;

	/**
	 * 切换账号功能
	 */
	public static final int SWITCH_ACCOUNT = 107;
	
	/**
	 * 分享功能
	 */
	public static final int SHARE = 108;
	/**
	 * 开屏界面
	 */
	public static final int SPLASH = 120;
	
}
