/*
 * Marks a method for discovery by reflection at runtime, carrying a required string value.
 */
package com.googlecode.dalbeno.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AjaxMethod {
	String value();
}
