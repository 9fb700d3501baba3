/*
 * Keeps geometries in memory grouped by layer id and writes them all to one file on save.
 * addGeometry appends to a per-layer list created on demand. save writes the negated version, the
 * layer count, then each layer's id, size and records via GeometryWriter. getIndexes builds one
 * STRtree per layer whose entries are positions in that same list. Layers sit in a HashMap, so
 * layer order in the file and in the index map is unspecified, while geometries within a layer
 * keep insertion order.
 */
package ru.pellatec.geometry.impl;

import com.vividsolutions.jts.geom.Envelope;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.pellatec.geometry.GeoGeometry;
import ru.pellatec.geometry.GeometryStorage;
import ru.pellatec.rtree.STRtree;
import ru.pellatec.tiny.stream.DataOutputStream;

public class FileGeometryStorage implements GeometryStorage {

	/**
	 * Only V_DOUBLE_PRECISION makes save pass true as the stream's second constructor argument;
	 * any other version passes false.
	 */
	public static final int V_DOUBLE_PRECISION = 2;
	public static final int V_SINGLE_PRECISION = 3;

	private final File file;
	private final Map<Long, List<GeoGeometry>> layers;
	private final int version;

	public FileGeometryStorage(File file, int version) {
		this.file = file;
		this.layers = new HashMap<Long, List<GeoGeometry>>();
		this.version = version;
	}
	
	@Override
	public void addGeometry(long layerId, GeoGeometry geometry) {
		List<GeoGeometry> layer = getLayer(layerId);
		layer.add(geometry);
	}

	@Override
	public void save() throws IOException {
		DataOutputStream stream = new DataOutputStream(new java.io.DataOutputStream(new FileOutputStream(file)),
				version == V_DOUBLE_PRECISION);
		try {
			Set<Long> keySet = layers.keySet();
			// The version is written negated, so version 2 appears as -2.
			stream.writeInt(-version);
			stream.writeInt(keySet.size());
			for (Long key : keySet) {
				stream.writeLong(key);
				List<GeoGeometry> geometries = layers.get(key);
				stream.writeInt(geometries.size());
				for (GeoGeometry g : geometries) {
					GeometryWriter.write(stream, g);
				}
			}
		} finally {
			stream.close();
		}

	}

	/**
	 * Creates and registers an empty list for an unknown id, so the same id always yields the same
	 * list.
	 */
	public List<GeoGeometry> getLayer(long layerId) {
		if (this.layers.containsKey(layerId)) {
			return this.layers.get(layerId);
		}
		List<GeoGeometry> layer = new ArrayList<GeoGeometry>();
		this.layers.put(layerId, layer);
		return layer;
	}

	@Override
	public Map<Long, STRtree> getIndexes() {
		Map<Long, STRtree> indexes = new HashMap<Long, STRtree>(layers.size());
		Set<Map.Entry<Long, List<GeoGeometry>>> layersSet = layers.entrySet();
		for (Map.Entry<Long, List<GeoGeometry>> layer: layersSet) {
			long id = layer.getKey();
			STRtree index = new STRtree();
			List<GeoGeometry> geometries = layer.getValue();
			for (int i = 0; i < geometries.size(); i++ ) {
				GeoGeometry geometry = geometries.get(i);
				Envelope envelopeInternal = geometry.getGeometry().getEnvelopeInternal();
				// The casts truncate toward zero; for example, a minimum x of 12.9 becomes 12 and
				// -3.7 becomes -3.
				ru.pellatec.rtree.Envelope envelope = new ru.pellatec.rtree.Envelope((int)envelopeInternal.getMinX(), (int)envelopeInternal.getMaxX(),
						(int)envelopeInternal.getMinY(), (int)envelopeInternal.getMaxY());
				// The stored value is i, the geometry's position in the layer list, which is also
				// its order within that layer in save's output.
				index.insert(envelope, i);
			}
			index.build();
			indexes.put(id, index);
		}
		return indexes;
	}
}
