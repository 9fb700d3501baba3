/*
 * Highlights every coordinate of the geometry passed to the latest getMagnifyPointFor call by
 * returning one MagnifySquare per vertex. It never adds snap points, since the inherited method
 * returns an empty list.
 */
package ru.cyneza.geo.cad.magnify;

import com.vividsolutions.jts.geom.Coordinate;

import java.util.ArrayList;
import java.util.List;

import ru.cyneza.geo.cad.utils.ProvidedGeometry;
import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.render.geom.cad.MagnifySquare;
import ru.cyneza.geo.utils.GisUtils;

public class HighlightMagnify extends EmptyMagnify {

	@Override
	public List<Geometry<?>> getHelperGeometry() {
		List<Geometry<?>> list = new ArrayList<Geometry<?>>();
		// magnifyGeometry starts as null, so nothing is drawn before any getMagnifyPointFor call.
		if (magnifyGeometry == null) {
			return list;
		}
		for (ProvidedGeometry geom : magnifyGeometry) {
			for (Coordinate coordniate : geom.getCoordinates()) {
				list.add(new MagnifySquare(GisUtils.getGeometryFactory().createPoint(coordniate)));
			}
		}
		return list;
	}

	/**
	 * No state of its own to clear; magnifyGeometry stays until the next call replaces it.
	 */
	@Override
	public void reset() {
		// nothing to do
	}

}
