/*
 * Field annotation kept at runtime so reflection can read a display name and an optional unit;
 * Message marks its telemetry fields with it.
 */
package ru.cyneza.geo.models.navigation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FireAdmin {

	public String name();
	
	public String dimension() default "";
	
}
