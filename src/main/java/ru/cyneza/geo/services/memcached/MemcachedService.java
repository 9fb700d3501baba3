/*
 * Declares storing, reading and deleting string values by key in a cache.
 */
package ru.cyneza.geo.services.memcached;

public interface MemcachedService {
    void set(final String key, final String value);
    String get(final String key);
    void remove(final String key);
}
