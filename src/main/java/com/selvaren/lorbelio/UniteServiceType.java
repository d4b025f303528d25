/*
 * Single-constant enum that gives the service type id 100 and the name "UNITE" through getID and
 * getName.
 */
package com.selvaren.lorbelio;

import com.selvaren.core.service.IServiceType;

/**
 * The service type of LorbeLioService, which holds the third-party sign-in SDKs.
 */
public enum UniteServiceType implements IServiceType {
    UNITE(100, "UNITE");

    private final int id;
    private final String name;

    UniteServiceType(int id, String name) {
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
