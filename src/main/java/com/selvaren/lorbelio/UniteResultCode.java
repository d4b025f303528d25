/*
 * Sign-in outcomes with ids 3001 and 3002. Each carries an explicit name string, returned by
 * getName, which here matches its constant's name.
 */
package com.selvaren.lorbelio;

import com.selvaren.core.result.IResultCode;

/**
 * Results of a third-party sign-in.
 */
public enum UniteResultCode implements IResultCode {
    LOGIN_CANCEL(3001, "LOGIN_CANCEL"),
    LOGIN_FAIL(3002, "LOGIN_FAIL");

    private final int id;
    private final String name;

    UniteResultCode(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public int getID() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }
}
