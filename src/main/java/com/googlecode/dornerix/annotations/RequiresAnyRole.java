/*
 * Runtime-retained annotation for types or methods, inherited by subclasses. Its value is an array
 * of role names.
 */
package com.googlecode.dornerix.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Target({ ElementType.TYPE, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface RequiresAnyRole {
    
    String[] value();
    
}
