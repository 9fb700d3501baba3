/*
 * Base for magnify tools with no snapping of their own: getMagnifyPointFor records the geometry it
 * was given and returns a new empty list that subclasses fill, and tools start enabled.
 */
package ru.cyneza.geo.cad.magnify;

import java.util.ArrayList;
import java.util.List;

import ru.cyneza.geo.cad.utils.ProvidedGeometry;
import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.utils.MapPoint;

public abstract class EmptyMagnify implements MagnifyTool {

	protected boolean enabled;

	protected List<Geometry<?>> helperGeometry = new ArrayList<Geometry<?>>();

	protected List<ProvidedGeometry> magnifyGeometry;
	
	public EmptyMagnify(){
		enabled=true;
	}
	
	@Override
	public List<Geometry<?>> getHelperGeometry() {
		return helperGeometry;
	}

	@Override
	public List<MapPoint> getMagnifyPointFor(MapPoint point,
			List<ProvidedGeometry> providedGeometry) {
		// Kept so subclasses can draw helpers from the geometry of the latest call.
		magnifyGeometry=providedGeometry;
		return new ArrayList<MapPoint>();
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Deprecated no-ops; this tool holds no child tools.
	 */
	@Deprecated
	@Override
	public void addMagnifyTool(MagnifyTool tool) {
	
	}

	@Deprecated
	@Override
	public void removeMagnifyTool(MagnifyTool tool) {		
	}

	
}
