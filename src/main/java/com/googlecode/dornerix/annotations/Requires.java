package com.googlecode.dornerix.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Security expression that must succeed, for example "or(roles('admin'), login())".
 */
@Inherited
@Target({ ElementType.TYPE, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface Requires {

    // @Inherited only carries class annotations to subclasses, never method annotations to
    // overrides.
    String value();

}
