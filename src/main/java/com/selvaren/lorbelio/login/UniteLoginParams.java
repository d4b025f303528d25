/*
 * Holds a login request's parameters: the LorbeLioType given at construction, which no method
 * changes, and a map of extra values keyed by string.
 */
package com.selvaren.lorbelio.login;

import com.selvaren.lorbelio.LorbeLioType;

import java.util.HashMap;

/**
 * 统一登录参数
 */
public final class UniteLoginParams {

    private LorbeLioType sdkType;
    private HashMap<String, Object> extraMap;


    public UniteLoginParams(LorbeLioType type) {
        this.sdkType = type;
        extraMap = new HashMap<>();
    }


    /**
     * 获取SDK类型
     *
     * @return
     */
    public LorbeLioType getSdkType() {
        return sdkType;
    }


    /**
     * 保存登录其他参数
     *
     * @param key
     * @param value
     */
    public void addExtra(String key, Object value) {
        // A repeated key replaces the earlier value.
        this.extraMap.put(key, value);
    }


    /**
     * 获取登录参数
     *
     * @param key
     * @return
     */
    public Object getExtra(String key) {
        // A missing key and a key stored with null both return null.
        if (this.extraMap.containsKey(key)) {
            return this.extraMap.get(key);
        }
        return null;
    }

}
