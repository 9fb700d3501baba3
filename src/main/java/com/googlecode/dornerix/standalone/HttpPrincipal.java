/*
 * A Principal carrying only a user name, handed out through the principal factory. The factory
 * keeps one shared instance per name, and equality and hashing rest on the name alone.
 */
package com.googlecode.dornerix.standalone;

import java.io.Serializable;
import java.security.Principal;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import name.evnevan.defense.Defense;

/**
 * java.security.Principal interface based implementation. Storage for a object that implements standard HttpPrincipal interface.
 */
public final class HttpPrincipal implements Principal, Serializable {

    private static final long serialVersionUID = 8999582442358670856L;
    /**
     * The map is keyed by name. The code shown only adds entries and never removes them.
     */
    private static final Map<String, HttpPrincipal> principalCache = Collections.synchronizedMap(new HashMap<String, HttpPrincipal>());

    private final String name;

    public static HttpPrincipal principal(String name) {
        // Null or empty names give null, not a principal, so callers must handle a null result.
        if (name == null || name.isEmpty()) {
            return null;
        }
        // The map is locked for the whole get-then-put, so two threads asking for the same new
        // name still get a single instance.
        synchronized (principalCache) {
            HttpPrincipal cached = principalCache.get(name);
            if (cached == null) {
                cached = new HttpPrincipal(name);
                principalCache.put(name, cached);
            }
            return cached;
        }
    }

    private HttpPrincipal(String name) {
        Defense.notNull(name, "name");
        this.name = name;
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }
        if (!(object instanceof HttpPrincipal)) {
            return false;
        }
        final HttpPrincipal that = (HttpPrincipal) object;
        // Comparing names rather than identity keeps equal any instance not taken from the cache,
        // such as one made by deserialization.
        return name.equals(that.getName());
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // For the name "admin" this yields "[admin] HTTP principal".
        return String.format("[%s] HTTP principal", name);
    }

}
