/*
 * Runtime-retained marker annotation for types and methods, inherited by subclasses. It has no
 * members, so only its presence carries meaning.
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
public @interface RequiresGuest {}
