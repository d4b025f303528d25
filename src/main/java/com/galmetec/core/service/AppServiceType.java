/*
 * Enumerates the service types, each with a fixed id from 1 to 5 and a name equal to its constant,
 * exposed through IServiceType's getID and getName.
 */
package com.galmetec.core.service;

import com.selvaren.core.service.IServiceType;

/**
 * The user center's services; ServiceBuilder makes one of each.
 */
public enum AppServiceType implements IServiceType {
    /**
     * The ids are written out and are not taken from ordinal(), so reordering the constants leaves
     * each id unchanged.
     */
    VIEW(1, "VIEW"),
    FLUTTER(2, "FLUTTER"),
    USER_CENTER(3, "USER_CENTER"),
    LOGIN(4, "LOGIN"),
    PAY(5, "PAY");

    private final int id;
    private final String name;

    AppServiceType(int id, String name) {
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
