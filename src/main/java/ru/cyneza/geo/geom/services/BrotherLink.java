/*
 * Pairs a geo object id with its geometry id and serializes them as two longs in that order, which
 * read expects back. The geometry id is a boxed Long that the constructor accepts as null, while
 * the object id is primitive.
 */
package ru.cyneza.geo.geom.services;

import java.io.IOException;

import ru.cyneza.container.serial.stream.DataInputStream;
import ru.cyneza.container.serial.stream.DataOutputStream;
import ru.cyneza.container.serial.stream.ReadableBean;
import ru.cyneza.container.serial.stream.WriteableBean;

public class BrotherLink implements WriteableBean, ReadableBean {
	protected long geoobjectId;
	protected Long geometryId;

	/**
	 * Package-private, so that a chain can create an empty link and then fill it through read.
	 */
	BrotherLink() {
	}

	public BrotherLink(long geoobjectId, Long geometryId) {
		this.geoobjectId = geoobjectId;
		this.geometryId = geometryId;
	}

	public long getGeoobjectId() {
		return geoobjectId;
	}

	public Long getGeometryId() {
		return geometryId;
	}

	@Override
	public void write(DataOutputStream stream) throws IOException {
		stream.writeLong(geoobjectId);
		stream.writeLong(geometryId);
	}

	@Override
	public void read(DataInputStream stream) throws IOException {
		geoobjectId = stream.readLong();
		geometryId = stream.readLong();
	}
}
