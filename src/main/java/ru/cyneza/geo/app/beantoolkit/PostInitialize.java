/*
 * Callback that runs with a bean of type T.
 */
package ru.cyneza.geo.app.beantoolkit;

public interface PostInitialize<T> {

	public void run(T bean);

}
