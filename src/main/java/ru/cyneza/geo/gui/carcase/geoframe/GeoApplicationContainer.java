/*
 * Window abstraction that gives access to the content pane, the title, the authentication link and
 * the underlying AWT component.
 */
package ru.cyneza.geo.gui.carcase.geoframe;

import java.awt.Component;
import java.awt.Container;

public interface GeoApplicationContainer {

	Container getContentPane();
	
	void setTitle(String title);
	
	JAutentificationLink getAutentificationLink();
	
	Component getComponent();
	
}
