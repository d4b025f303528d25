/*
 * Enumerates the platform SDKs, each with a numeric id and upper-case name. LorbeLioService keys
 * its SDKs by these constants, so it holds one wrapper per constant.
 */
package com.selvaren.lorbelio;

import com.selvaren.core.GObject;

/**
 * 定义所有的SDK类型
 */
public enum LorbeLioType implements GObject {
    FACEBOOK(1,"FACEBOOK"),
    GOOGLE(2,"GOOGLE"),
    TWITTER(3,"TWITTER"),
    APPLE(4,"APPLE"),
    ;
    private int id;
    private String sdkName;

    LorbeLioType(int id, String sdkName){
        this.id = id;
        this.sdkName = sdkName;
    }

    @Override
    public int getID() {
        return id;
    }

    @Override
    public String getName() {
        return sdkName;
    }
}
