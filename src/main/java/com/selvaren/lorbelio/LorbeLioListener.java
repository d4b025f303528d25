package com.selvaren.lorbelio;

import com.selvaren.core.result.ErrorMsg;
import com.selvaren.lorbelio.login.UniteLoginResult;

/**
 * sdk回调监听
 */
public interface LorbeLioListener {
    /**
     * Each SDK reports here. LorbeLioService merges these calls before passing them on.
     */
    void initSucceed();//初始化结果
    void initFail(ErrorMsg msg);
    void loginSucceed(UniteLoginResult result);//登录结果
    void loginFail(ErrorMsg msg);
    void onLogout();//登出监听
    void onBindAccount();//自动弹出绑定ui回调
}
