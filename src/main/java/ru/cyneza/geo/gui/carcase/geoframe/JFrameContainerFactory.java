/*
 * Returns a new JGeoFrame around the given root pane as the application container.
 */
package ru.cyneza.geo.gui.carcase.geoframe;

import ru.cyneza.geo.gui.style.Style;

public class JFrameContainerFactory {

	public static GeoApplicationContainer getConatiner( JOffsetRootPane rootPane, Style style ){
		return new JGeoFrame(rootPane, style);
	}
	
}
