/*
 * Contract for objects matched during synchronization by a class key plus a serializable id.
 */
package ru.cyneza.geo.models;

import java.io.Serializable;

/**
 *
 * @param <T> any Serializable
 */
public interface SynchronizableById<T extends Serializable> {

    public Object getSynchronizationClassKey();

    public T getId();
}
