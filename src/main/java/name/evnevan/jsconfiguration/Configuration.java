/*
 * Read access to a configuration, where each value is found by a varargs path of keys. Lookups
 * return a typed value, a map of values, a bean, or a callable Function built from the stored
 * value. Most of them come in paired get and find forms, and getDef also takes a default value.
 */
package name.evnevan.jsconfiguration;

import java.util.List;
import java.util.Map;

public interface Configuration {
    static final String SHIELD_PRFIX = "#";

    /**
     * Reports whether any value exists at the given path.
     */
    boolean has(Object... path);

    List<Property> getProperties();

    List<Property> getProperties(Object... path);

    <T> T get(Class<T> cls, Object... path);

    <T> T getDef(Class<T> cls, T defaultValue, Object... path);

    <T> T find(Class<T> cls, Object... path);

    /**
     * Untyped map lookup; the overloads that take a Class type each entry value instead.
     */
    Map<String, Object> getMap(Object... path);

    Map<String, Object> findMap(Object... path);

    <T> Map<String, T> getMap(Class<T> cls, Object... path);

    <T> Map<String, T> findMap(Class<T> cls, Object... path);

    <T> T getBean(Class<T> cls, Object... path);

    <T> T findBean(Class<T> cls, Object... path);

    <T> Function<T> getFunction(Class<T> cls, Object... path);

    <T> Function<T> findFunction(Class<T> cls, Object... path);

    <T> Function<T> getBeanFunction(Class<T> cls, Object... path);

    <T> Function<T> findBeanFunction(Class<T> cls, Object... path);

    <T> Function<Map<String, T>> getMapFunction(Class<T> cls, Object... path);

    <T> Function<Map<String, T>> findMapFunction(Class<T> cls, Object... path);
}
