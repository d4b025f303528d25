/*
 * Lists the two login result codes, each pairing a numeric id with a name that IResultCode exposes
 * through getID and getName.
 */
package com.galmetec.core.error;

import com.selvaren.core.result.IResultCode;

/**
 * Why a user-center login ended without an account.
 */
public enum ErrorResultCode implements IResultCode {
    /**
     * The ids 1001 and 1002 differ, and each name string is the same as its constant's name.
     */
    NO_LOGIN_TYPE(1001, "NO_LOGIN_TYPE"),
    CANCEL_LOGIN(1002, "CANCEL_LOGIN");

    private final int id;
    private final String name;

    ErrorResultCode(int id, String name) {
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
