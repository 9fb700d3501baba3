/*
 * Contract for turning an object into a pattern, with type aliases.
 */
package ru.cyneza.geo.models.serialization;

public interface PatternFactory<T> {

   T toPattern(Object bean) throws Exception;


   void alias(T alias, Class<?> _class);
}
