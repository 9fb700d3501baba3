/*
 * Contract for asking whether an object is initialized and triggering its initialization.
 */
package ru.cyneza.geo.app;

public interface LazyInitializationBean {
	
	public boolean isInitialized();
	
	public void initialize();

}
