/*
 * Message kinds exchanged with the game; each constant pairs a numeric id with a name equal to its
 * own constant name. Callback ids are grouped in blocks by area: 1000s for init, 2000s for login
 * and binding, 3000s for pay. Requests are numbered from 4000.
 */
package com.calteto.unitesdkbase;

public enum NativeMsgType {
    // 回调信息
    INIT_SDK_PFDATA(1000, "INIT_SDK_PFDATA"),
    SDK_INIT_SUCCEED(1001, "SDK_INIT_SUCCEED"),
    SDK_INIT_FAIL(1002, "SDK_INIT_FAIL"),
    SDK_LOGIN_SUCCEED(2000, "SDK_LOGIN_SUCCEED"),
    SDK_LOGIN_FAIL(2001, "SDK_LOGIN_FAIL"),
    SDK_LOGOUTED(2002, "SDK_LOGOUTED"),
    ON_SDK_BIND(2003, "ON_SDK_BIND"),
    SDK_PAY_GET_PAY_PLAN(3000, "SDK_PAY_GET_PAY_PLAN"),
    SDK_PAY_FINISHED(3001, "SDK_PAY_FINISHED"),
    SDK_PAY_CHECK_ORDER(3002, "SDK_PAY_CHECK_ORDER"),
    // 请求信息
    SDK_INIT(4000, "SDK_INIT"),
    SDK_LOGIN(4001, "SDK_LOGIN"),
    SDK_LOGOUT(4002, "SDK_LOGOUT"),
    SDK_PAY(4003, "SDK_PAY"),
    CHANGE_SDK_LANGUAGE(4004, "CHANGE_SDK_LANGUAGE");

    private int id;
    private String messageName;

    NativeMsgType(int id, String messageName) {
        this.id = id;
        this.messageName = messageName;
    }

    /**
     * Returns the numeric code, for example 2001 for SDK_LOGIN_FAIL or 4003 for SDK_PAY.
     */
    public int getId() {
        return id;
    }

    public String getMessageName() {
        return messageName;
    }
}
