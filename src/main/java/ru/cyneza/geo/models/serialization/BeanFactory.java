/*
 * Contract for rebuilding an object from a pattern, with type aliases.
 */
package ru.cyneza.geo.models.serialization;

public interface BeanFactory<T> {

   Object fromPattern(T pattern) throws Exception;


   void alias(T alias, Class<?> _class);
}
