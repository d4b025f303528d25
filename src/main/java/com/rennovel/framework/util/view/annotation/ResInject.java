/*
 * Field annotation kept at run time, carrying a required int id and a required ResType, both read
 * through reflection.
 */
package com.rennovel.framework.util.view.annotation;

import com.rennovel.framework.util.view.ResType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ResInject {
    int id();

    ResType type();
}
