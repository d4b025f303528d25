/*
 * Lets an enum or any other type expose an identifier of type ID.
 */
package com.calteto.unitesdkbase.utils;

public interface EnumIdentifiable<ID> {
    public ID getId();
}
