/*
 * Keeps a copy of the organization list and a map from organization id to a JTS point. The map is
 * filled through setCoordinate while organization metadata is built. getCoordinate reads a point
 * back, and getIn finds the organizations whose point lies in a region.
 */
package ru.cyneza.geo.assembler.linkers;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Point;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.cyneza.geo.models.Organization;

public class OrganizationAccessor {
	private static final GeometryFactory GEOMETRY_FACTORY = new GeometryFactory();

	private final List<Organization> allOrganizations;

	private final HashMap<Long, Point> organizationsCoordinate;

	public OrganizationAccessor(List<Organization> allOrganizations) {
		this.allOrganizations = new ArrayList<Organization>(allOrganizations);
		this.organizationsCoordinate = new HashMap<Long, Point>();
	}

	public List<Organization> getAllOrganizations() {
		return allOrganizations;
	}

	public void setCoordinate(Organization o, Coordinate c) {
		// Keyed by id, so a second call for the same organization replaces the earlier point.
		organizationsCoordinate.put(o.getId(), GEOMETRY_FACTORY.createPoint(c));
	}

	public Coordinate getCoordinate(Organization o) {
		Point point = organizationsCoordinate.get(o.getId());
		// Returns null for an organization with no recorded coordinate.
		return point != null ? point.getCoordinate() : null;
	}

	/**
	 * Scans every stored point, so organizations without a coordinate are never returned, and
	 * result order follows the HashMap. For example, a square from (0,0) to (10,10) with id 1 at
	 * (5,5) and id 2 at (20,5) yields [1].
	 */
	public List<Long> getIn(Geometry region) {
		List<Long> organizations = new ArrayList<Long>();

		Set<Map.Entry<Long, Point>> entrySet = organizationsCoordinate.entrySet();
		for (Map.Entry<Long, Point> entry : entrySet) {
			if (region.intersects(entry.getValue())) {
				organizations.add(entry.getKey());
			}
		}
		return organizations;
	}

}
