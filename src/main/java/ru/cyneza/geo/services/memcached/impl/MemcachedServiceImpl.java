/*
 * Backs the cache interface with a single memcached server whose host, port and entry lifetime are
 * injected configuration values. Writes and deletes are handed to the client without waiting for
 * their outcome. Reads block for at most CONNECTION_TIMEOUT milliseconds and turn any failure into
 * null.
 */
package ru.cyneza.geo.services.memcached.impl;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import net.spy.memcached.MemcachedClient;

import org.apache.tapestry5.ioc.annotations.Inject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.services.memcached.MemcachedService;
import ru.cyneza.geo.web.coretapesry.ConfigurationValue;

public class MemcachedServiceImpl implements MemcachedService {
    private static final int CONNECTION_TIMEOUT = 500; // ms
    private static final Logger logger = LoggerFactory.getLogger(MemcachedServiceImpl.class);

    private MemcachedClient memcachedClient;
    /**
     * Passed as the expiration on every set call.
     */
    private int storageTime;

    public MemcachedServiceImpl(@Inject @ConfigurationValue("memcached.host") String serverHost,
                                @Inject @ConfigurationValue("memcached.port") int serverPort,
                                @Inject @ConfigurationValue("memcached.storageTime") int storageTime) {
        this.storageTime = storageTime;

        try {
            // On failure the service cannot be constructed and an IllegalStateException is thrown.
            memcachedClient = new MemcachedClient(new InetSocketAddress(serverHost, serverPort));
        } catch (IOException e) {
            logger.error("Could't connect with memcached. " + e.getMessage());
            throw new IllegalStateException("Could't connect with memcached.", e);
        }
    }

    @Override
    public void set(String key, String value) {
        // The Future returned by the client is ignored, so a failed write is not reported to the
        // caller.
        memcachedClient.set(key, storageTime, value);
    }

    @Override
    public String get(String key) {
        Future<Object> f = memcachedClient.asyncGet(key);
        try {
            // The cast sits inside the try, so a value of another type is also caught and returned
            // as null, the same as a timeout.
            return (String) f.get(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS);
        }
        catch (Exception e) {
            // Cancelling abandons the pending read once the caller has been given null.
            f.cancel(true);
            return null;
        }
    }

    @Override
    public void remove(String key) {
        memcachedClient.delete(key);
    }

}
