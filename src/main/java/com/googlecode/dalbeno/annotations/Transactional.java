/*
 * Marks a method in a way visible at runtime; the nested flag defaults to false when omitted.
 */
package com.googlecode.dalbeno.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Transactional {
	boolean nested() default false;
}
