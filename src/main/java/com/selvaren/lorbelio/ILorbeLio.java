package com.selvaren.lorbelio;

import com.selvaren.core.language.LanguageType;
import com.selvaren.lorbelio.login.UniteLoginParams;

import java.util.List;

/**
 * sdk抽象接口
 */
public interface ILorbeLio {
    /**
     * Each implementation must return a distinct type, since LorbeLioService keys SDKs by it.
     */
    LorbeLioType getSDKType();
    void init();
    void changeSDKLanguage(LanguageType type);
    void login(UniteLoginParams params);
    void logout();
    void destroy();
    void bindAccount(String id);
    boolean isBindAccount(String id);
    void sdkConsume(String item);
    void refreshSDKPayPlans(List<String> plans);
}
