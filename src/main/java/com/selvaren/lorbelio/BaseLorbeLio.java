/*
 * Base for each platform SDK wrapper. It fixes the SDK type and receives the activity and listener
 * from LorbeLioService through initData. It also supplies empty defaults for account binding,
 * language switching and every lifecycle callback. Subclasses implement init, login, logout,
 * destroy, consumption and pay-plan refresh, and report results through listener.
 */
package com.selvaren.lorbelio;

import android.app.Activity;
import android.content.Intent;

import com.selvaren.core.language.LanguageType;
import com.selvaren.core.lifeCycle.INativeLifeCycle;

/**
 * 平台sdk基类
 */
public abstract class BaseLorbeLio implements ILorbeLio,INativeLifeCycle {

    private LorbeLioType type;
    protected Activity activity;
    protected LorbeLioListener listener;

    public BaseLorbeLio(LorbeLioType type){
        this.type = type;
    }

    /**
     * 获得当前平台sdk type
     * @return
     */
    @Override
    public LorbeLioType getSDKType() {
        return type;
    }

    /**
     * Called by LorbeLioService before init(). The listener given is the service's forwarding one,
     * not the game's.
     */
    void initData(Activity activity,LorbeLioListener listener){
        // Both fields stay null until this runs, so the subclass constructor cannot use them.
        this.listener = listener;
        this.activity = activity;
    }

    /**
     * 绑定平台用户
     */
    @Override
    public void bindAccount(String userID) {

    }
    /**
     * 切换当前语言
     * @param type
     */
    @Override
    public void changeSDKLanguage(LanguageType type) {

    }

    /**
     * 是否绑定了parms里面
     * @return
     */
    @Override
    public boolean isBindAccount(String id) {
        // By default no account counts as bound.
        return false;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }



}
