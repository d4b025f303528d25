/*
 * Finds an enum constant by a key taken from each constant, scanning the constants in declaration
 * order.
 */
package com.calteto.unitesdkbase.utils;

import java.util.Objects;
import java.util.function.Function;

/**
 * Helpers for enum lookups.
 */
public class EnumAide {

    /**
     * The constant of enumClass whose key equals value, or null when none does.
     */
    public static <E extends Enum<E>, K> E uncheckOf(Class<E> enumClass, Function<E, K> keyOf, K value) {
        for (E constant : enumClass.getEnumConstants()) {
            // Objects.equals lets a null value match a constant whose key is null. When keys
            // repeat, the first constant in declaration order wins.
            if (Objects.equals(keyOf.apply(constant), value)) {
                return constant;
            }
        }
        return null;
    }
}
