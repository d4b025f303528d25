/*
 * Callbacks through which LoginService reports login, logout and binding outcomes to the caller.
 */
package com.galmetec.module.login;

import com.selvaren.core.result.ErrorMsg;

public interface LoginListener {
    /**
     * 登录失败
     */
    void onLoginFail(ErrorMsg error);

    /**
     * 登录成功
     */
    void onLoginSucceed(LoginResult result);

    /**
     * 登出成功
     */
    void onLogout();

    //账号绑定
    void onAccountBound(boolean isSucceed);
}
