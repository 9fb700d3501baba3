/*
 * Defines the callback that LazyBean runs on each bean it creates.
 */
package ru.cyneza.geo.lazy;

public interface LazyRunnable<T> {

	void run(T object);
}
