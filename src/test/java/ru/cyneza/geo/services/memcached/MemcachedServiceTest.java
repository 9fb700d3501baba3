/*
 * Checks a set, get and remove round trip on a memcached server named by a system property, using
 * two separate clients on port 11211.
 */
package ru.cyneza.geo.services.memcached;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import ru.cyneza.geo.services.memcached.impl.MemcachedServiceImpl;

/**
 * Values go through the memcached server (-Dmemcached.host, default 127.0.0.1:11211): another
 * client sees them until they are removed.
 */
public class MemcachedServiceTest {

    @Test
    public void cachesThroughServer() {
        String host = System.getProperty("memcached.host", "127.0.0.1");
        // A time-based key keeps runs from reading each other's values.
        String key = "test-" + System.nanoTime();
        MemcachedService writer = new MemcachedServiceImpl(host, 11211, 60);
        MemcachedService reader = new MemcachedServiceImpl(host, 11211, 60);

        writer.set(key, "feed");
        assertEquals("feed", writer.get(key));
        // The second client has its own connection, so it can only see the value through the
        // server.
        assertEquals("feed", reader.get(key));
        writer.remove(key);
        assertNull(writer.get(key));
    }
}
