package ru.cyneza.geo.geom.pseudo3d;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;

import java.util.Arrays;

/**
 * Класс для части составного гистограммы. Из набора таких "граней" будет
 * строиться псевдо 3D геометрия.
 */
public class Edge2D {
	private final Geometry jtsGeometry;
	private final ru.cyneza.geo.geom.Geometry<?> geometry;
	private final int edgeNum;
	private int edgeZOrder;
	private Object userData;

	public Edge2D(Geometry geometry, int edgeNum, int edgeZOrder) {
		this.jtsGeometry = geometry;
		this.edgeNum = edgeNum;
		this.edgeZOrder = edgeZOrder;
		this.geometry = null;
	}

	public Edge2D(ru.cyneza.geo.geom.Geometry<?> geometry, int edgeNum, int edgeZOrder) {
		this.jtsGeometry = null;
		this.edgeNum = edgeNum;
		this.edgeZOrder = edgeZOrder;
		this.geometry = geometry;
	}

	/**
	 * Возвращает геометрию к которой относится эта "грань".
	 * 
	 * @return геометрия.
	 */
	public ru.cyneza.geo.geom.Geometry<?> getGeometry() {
		return geometry;
	}
	
	public Geometry getJTSGeometry() {
		if (jtsGeometry != null) {
			return jtsGeometry;
		} else if (geometry != null) {
			return geometry.getJtsGeometry();
		} else {
			return null;
		}
	}

	/**
	 * Возвращает номер "грани" в геометрии (относительно начала его линейного
	 * кольца).
	 * 
	 * @return номер "грани"
	 */
	public int getEdgeNum() {
		return edgeNum;
	}

	public int getEdgeZOrder() {
		return edgeZOrder;
	}

	/**
	 * Создает смещенную грань {@link Edge3D} из данной грани.
	 */
	public Edge3D createEdge3D(double loftX, double loftY, double a, double b, double c, double worldOffsetX, double worldOffsetY, double height) {
		// Edge edgeNum runs from vertex edgeNum to the next vertex. The last edge wraps around to
		// vertex 0.
		int next = edgeNum + 1;
		Coordinate[] coordinates = null;
		coordinates = getJTSGeometry().getCoordinates();
		// если это многоугольник, то координата конца совпадает с координатой начала
		coordinates = Arrays.copyOf(coordinates, coordinates.length - 1);
		if (edgeNum == coordinates.length - 1) {
			next = 0;
		}
		final double x1 = coordinates[edgeNum].x;
		final double x2 = coordinates[next].x;
		final double y1 = coordinates[edgeNum].y;
		final double y2 = coordinates[next].y;

		// The world offset shifts only the base points; the loft shift is applied afterwards in
		// setTranslate.
		Edge3D edge3D = new Edge3D(this, x1 + worldOffsetX, x2 + worldOffsetX, y1 + worldOffsetY, y2 + worldOffsetY);
		// The loft direction is scaled by height, so height 0 gives translated points equal to the
		// base points.
		edge3D.setTranslate(loftX * height, loftY * height, a, b, c);
		return edge3D;
	}

	public void setUserData(Object userData) {
		this.userData = userData;
	}

	public Object getUserData() {
		return userData;
	}

	public void setEdgeZOrder(int edgeZOrder) {
		this.edgeZOrder = edgeZOrder;
	}
}
