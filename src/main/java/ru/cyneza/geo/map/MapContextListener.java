/*
 * Callback fired by MapContext.set once layers are loaded.
 */
package ru.cyneza.geo.map;

public interface MapContextListener {
	
	void mapLoaded();

}
