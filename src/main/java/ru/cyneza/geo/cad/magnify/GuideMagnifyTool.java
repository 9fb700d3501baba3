/*
 * Contract for magnify tools that snap against guide lines, optionally relative to a centre point.
 */
package ru.cyneza.geo.cad.magnify;

import com.vividsolutions.jts.geom.Coordinate;

import java.util.List;

public interface GuideMagnifyTool extends MagnifyTool{
	
	void addGuideLine(GuideLine guideLine);

	void removeGuideLine(GuideLine guideLine);

	void removeGuides();
	
	List<GuideLine> getGuideLines();
	
	void setCenterPoint(Coordinate centerPoint);
	
	Coordinate getCenterPoint();

	boolean isGuideValid();
	
}
