package com.googlecode.dalbeno.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names of the rules (methods of the services contributed to the Checker) that must allow the
 * call; each is checked before the method runs.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.METHOD })
public @interface Check {
	// Each name must equal a rule's method name exactly, since rules are looked up by method name.
	String[] value();
}
