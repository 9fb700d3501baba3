/*
 * Describes a roof as a 3D drawing parameter. Its fill and stroke colours come from the colour
 * service, keyed by the edge's layer, and its label comes from the edge data. Its drawn geometry
 * is the stored geometry moved twice: first by the roof shift, then by the offsets the superclass
 * supplies.
 */
package ru.cyneza.geo.services.impl.gis.parameter;

import com.vividsolutions.jts.geom.Geometry;

import ru.cyneza.geo.services.impl.gis.EdgeData;
import ru.cyneza.geo.services.impl.gis.GeometryColorService;

public class Geometry3DParameterRoof extends AbstractGeometry3DParameter {

	private static final String ROOF_3D_TYPE = "roof";
	private final double roofShiftX;
	private final double roofShiftY;
	
	/**
	 * The roof shift is kept in this class's own fields, and zeros are passed for the superclass's
	 * last two arguments.
	 */
	Geometry3DParameterRoof(long ownerGeoObjectId, GeometryColorService geometryColorService, EdgeData edgeData, Geometry geometry, double roofShiftX, double roofShiftY) {
		super(ownerGeoObjectId, geometryColorService, edgeData, geometry, 0.0, 0.0);
		this.roofShiftX = roofShiftX;
		this.roofShiftY = roofShiftY;
	}

	@Override
	public String getFillColor() {
		return getGeometryColorService().getFillColor(getEdgeData().getLayer());
	}

	@Override
	public String getStorkeColor() {
		return getGeometryColorService().getRoofStrokeColor(getEdgeData().getLayer());
	}

	@Override
	public String getType() {
		return ROOF_3D_TYPE;
	}

	@Override
	public String getLabel() {
		return getEdgeData().getLabel();
	}

	@Override
	public Geometry getShiftGeometry() {
		// The roof shift is applied first, and that result is shifted again by getOffsetX and
		// getOffsetY.
		Geometry roofShiftedGeometry = getShiftGeometry(this.getGeometry(), roofShiftX, roofShiftY);
		return getShiftGeometry(roofShiftedGeometry, getOffsetX(), getOffsetY());
	}
}
