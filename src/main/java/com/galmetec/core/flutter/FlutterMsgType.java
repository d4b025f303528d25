/*
 * Enumerates the messages exchanged over the Flutter method channel, each with a numeric id, a
 * wire name and the app service that handles it. Incoming calls are resolved with valueOf on the
 * message type string, so each wire name matches its constant name. getHandler then routes the
 * message to that service, or to the manager singleton when no service is set. Ids are grouped by
 * thousands: the 1000s cover setup and language, and the 2000s cover login, binding and
 * certification.
 */
package com.galmetec.core.flutter;

import com.selvaren.core.channel.IMsgType;
import com.galmetec.UCenterManager;
import com.galmetec.core.service.AppServiceType;

public enum FlutterMsgType implements IMsgType {
    FLUTTER_INITED(1000, "FLUTTER_INITED", null),//flutter初始化完成

    INIT(1001, "INIT", null),//调用初始化方法
    INITED(1002, "INITED", null),
    CHANGE_LANGUAGE(1003, "CHANGE_LANGUAGE", AppServiceType.USER_CENTER),//修改本地化语言

    LOGIN(2000, "LOGIN", AppServiceType.LOGIN),//调用登录
    LOGINED(2001, "LOGINED", AppServiceType.LOGIN),//登录成功回调
    LOGOUT(2002, "LOGOUT", AppServiceType.LOGIN),//调用登出
    LOGOUTED(2003, "LOGOUTED", AppServiceType.LOGIN),//登出成功回调
    LOGIN_OTHER_SDK(2004, "LOGIN_OTHER_SDK", AppServiceType.LOGIN),//全局登录时，对接原生sdk登录回调，content存账号类型
    OTHER_SDK_LOGINED(2005, "OTHER_SDK_LOGINED", AppServiceType.LOGIN),//创建或登录其他SDK账号 成功回调
    PWD_CHANGED(2006, "PWD_CHANGED", AppServiceType.LOGIN),//内部修改密码成功

    BIND_ACCOUNT(2007, "BIND_ACCOUNT", AppServiceType.LOGIN),//调用绑定账号
    ACCOUNT_BOUND(2008, "ACCOUNT_BOUND", AppServiceType.LOGIN),//绑定账号成功回调
    BIND_OTHER_SDK(2009, "BIND_OTHER_SDK", AppServiceType.LOGIN),//全局绑定时，对接原生sdk登录回调，content存账号类型
    OTHER_SDK_BOUND(2010, "OTHER_SDK_BOUND", AppServiceType.LOGIN),//绑定其他SDK账号 成功回调
    SEND_BIND_ACCOUNTS(2011, "SEND_BIND_ACCOUNTS", AppServiceType.LOGIN),//发送当前绑定账号信息
    CANCEL_LOGIN(2012,"CANCEL_LOGIN",AppServiceType.LOGIN),//取消登录
    CANCEL_BIND(2013,"CANCEL_BIND",AppServiceType.LOGIN),//取消绑定账号
    SHOW_CERTIFICATION(2014,"SHOW_CERTIFICATION",AppServiceType.LOGIN),//显示实名认证
    CERTIFICATION_SHOWED(2015,"CERTIFICATION_SHOWED",AppServiceType.LOGIN),//实名认证已关闭

    ;

    private int id;
    private String methodName;
    private AppServiceType serviceType;

    FlutterMsgType(int id, String methodName, AppServiceType serviceType) {
        this.id = id;
        this.methodName = methodName;
        this.serviceType = serviceType;
    }

    @Override
    public int getID() {
        return id;
    }

    @Override
    public String getName() {
        return methodName;
    }

    /**
     * A null serviceType selects the manager itself. Otherwise the registered service is cast, so
     * it must implement FlutterChannelHandler or a ClassCastException follows. For example,
     * LOGINED resolves to the LOGIN service.
     */
    public FlutterChannelHandler getHandler() {
        if (serviceType == null) return UCenterManager.getIns();
        return (FlutterChannelHandler) UCenterManager.getIns().getContext().getService(serviceType);
    }
}
