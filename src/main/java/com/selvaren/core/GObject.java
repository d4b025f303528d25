package com.selvaren.core;

/**
 * An object known by a numeric id and a name, such as the *Type enums.
 */
public interface GObject {
    /**
     * Contract for anything identified by an int id and a name.
     */
    int getID();

    String getName();
}
