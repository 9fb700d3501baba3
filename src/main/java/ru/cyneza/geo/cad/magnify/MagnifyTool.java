/*
 * Contract for a snapping tool: it offers candidate snap points near a cursor from the given
 * geometry, supplies helper geometry to draw, can hold nested tools, and can be enabled, disabled
 * or reset.
 */
package ru.cyneza.geo.cad.magnify;

import java.util.List;

import ru.cyneza.geo.cad.utils.ProvidedGeometry;
import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.utils.MapPoint;

public interface MagnifyTool {
	
	/**
	 * Получить точки доступные для привязки к объекту
	 */
	public List<MapPoint> getMagnifyPointFor(MapPoint point, List<ProvidedGeometry> providedGeometry);

	public void addMagnifyTool(MagnifyTool axisMagnify);

	public void removeMagnifyTool(MagnifyTool axisMagnify);
	
	public List<Geometry<?>> getHelperGeometry();

	public void setEnabled(boolean enabled);
	
	public boolean isEnabled();
	
	public void reset();
}
