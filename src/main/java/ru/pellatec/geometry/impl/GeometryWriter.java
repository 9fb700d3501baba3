/*
 * Serializes one GeoGeometry as a record: type code, id, internal point coordinate, label,
 * geoobject id, internal point again, height, geometry, then any context data. No length precedes
 * the context data, so a reader must tell its size from the type code.
 */
package ru.pellatec.geometry.impl;

import java.io.IOException;

import ru.pellatec.geometry.GeoGeometry;
import ru.pellatec.tiny.stream.DataOutputStream;

public class GeometryWriter {
	
	private GeometryWriter() {
	}
	
	public static void write(DataOutputStream stream, GeoGeometry g) throws IOException {
		stream.writeInt(g.getGeometryType().ordinal());
		stream.writeLong(g.getId());
		stream.writeCoordinate(g.getInternalPoint() == null ? null : g.getInternalPoint().getCoordinate());
		stream.writeUTF(g.getLabel());
		stream.writeLong(g.getGeoobjectId());
		stream.writeJTSPoint(g.getInternalPoint());
		stream.writeDouble(g.getGeometryHeight());
		stream.writeGeometry(g.getGeometry());
		if (g.getContextWriter() != null) {
			g.getContextWriter().write(stream);
		}
	}
	
}
