/*
 * Class-level annotation kept at runtime; it carries a list of Closure script names for a
 * component class.
 */
package ru.cyneza.geo.web.closure;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface IncludeClosureJavaScript {
  public abstract String[] value();
}
