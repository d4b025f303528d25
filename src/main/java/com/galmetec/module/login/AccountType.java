/*
 * Identifies account kinds with a numeric id and a name. getLorbeLioType links each third-party
 * kind to the LorbeLio SDK type that performs its native login. LoginService uses it both to start
 * an SDK login and to match an SDK result back to a configured access type.
 */
package com.galmetec.module.login;

import com.selvaren.core.GObject;
import com.selvaren.lorbelio.LorbeLioType;

/**
 * Account kinds. Only the third-party kinds carry a LorbeLioType; USERNAME, GUEST, EMAIL and
 * MOBILE have null.
 */
public enum AccountType implements GObject {
    USERNAME(1, "USERNAME", null),
    GUEST(2, "GUEST", null),
    EMAIL(3, "EMAIL", null),
    MOBILE(4, "MOBILE", null),
    GOOGLE(10000, "GOOGLE", LorbeLioType.GOOGLE),
    APPLE(10001, "APPLE", LorbeLioType.APPLE),
    FACEBOOK(10002, "FACEBOOK", LorbeLioType.FACEBOOK),
    TWITTER(10003, "TWITTER", LorbeLioType.TWITTER);


    private int id;
    private String name;
    private LorbeLioType lorbeLioType;

    AccountType(int id, String name, LorbeLioType lorbeLioType) {
        this.id = id;
        this.name = name;
        this.lorbeLioType = lorbeLioType;
    }

    @Override
    public int getID() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    public LorbeLioType getLorbeLioType() {
        return lorbeLioType;
    }
}
