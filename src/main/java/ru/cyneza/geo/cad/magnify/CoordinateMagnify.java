/*
 * Snaps the cursor to the coordinate that MagnifyUtils.getNearestCoordinate picks from the
 * provided geometry, returning it as the only magnify point when one is found.
 */
package ru.cyneza.geo.cad.magnify;

import com.vividsolutions.jts.geom.Coordinate;

import java.util.ArrayList;
import java.util.List;

import ru.cyneza.geo.cad.utils.ProvidedGeometry;
import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.utils.MapPoint;

public class CoordinateMagnify extends EmptyMagnify{

	protected Coordinate nearestCoordinate;
	
	@Override
	public List<MapPoint> getMagnifyPointFor(MapPoint point,
			List<ProvidedGeometry> providedGeometry) {
		List<MapPoint> magnifyPoints = super.getMagnifyPointFor(point, providedGeometry);
		nearestCoordinate=MagnifyUtils.getNearestCoordinate(point, providedGeometry);
		if(nearestCoordinate!=null){
			magnifyPoints.add(new MapPoint(nearestCoordinate.x,nearestCoordinate.y));
		}
		return magnifyPoints;
	}
	

	/**
	 * Returns a fresh empty list, so this tool draws no helper geometry even though
	 * nearestCoordinate is kept.
	 */
	@Override
	public List<Geometry<?>> getHelperGeometry() {
		List<Geometry<?>> list = new ArrayList<Geometry<?>>();
		return list;
	}

	@Override
	public void reset() {
		nearestCoordinate=null;		
	}
	
	
}
