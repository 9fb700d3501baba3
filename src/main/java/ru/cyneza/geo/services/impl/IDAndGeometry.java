/*
 * Pairs a row id with its parsed geometry while the rows of one table are being shifted.
 */
package ru.cyneza.geo.services.impl;

import com.vividsolutions.jts.geom.Geometry;

class IDAndGeometry {
	long id;
	Geometry geometry;
}
