/*
 * Reads a Map from Long keys to geometry lists as written by DesktopOutputStream. The first int is
 * either a negated format version followed by the entry count, or, in streams without a version,
 * the entry count itself. Each geometry is created from a type int and then fills itself from the
 * stream.
 */
package ru.cyneza.container.serial.stream;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.geom.GeometryFactory;

public class DesktopInputStream implements InputStream {

	private final DataInputStream dataStream;
	private final GeometryFactory geometryFactory;

	public DesktopInputStream(final DataInputStream dataStream, final GeometryFactory geometryFactory) {
		this.dataStream = dataStream;
		this.geometryFactory = geometryFactory;
	}

	@Override
	public Serializable readObject() throws IOException, ClassNotFoundException {
		// JTSStreamer.DOUBLE_PRECISION is static state; it is saved here and put back in the
		// finally block on every exit, since versions above 2 switch it off during the read.
		final boolean doublePrecision = JTSStreamer.DOUBLE_PRECISION;
		try {
			Map<Long, List<Geometry<?>>> map = new HashMap<Long, List<Geometry<?>>>();
			// Example: header -2 gives version 2 and the count is read next; header 5 gives
			// version -5, so the else branch takes 5 entries as version 0.
			int version = -dataStream.readInt();
			int listCount;
			if (version > 0) {
				listCount = dataStream.readInt();
				if (version > 2) {
					JTSStreamer.DOUBLE_PRECISION = false;
				}
			} else {
				listCount = -version;
				version = 0;
			}
			for (int i = 0; i < listCount; i++) {
				Long key = dataStream.readLong();
				int geometriesCount = dataStream.readInt();
				List<Geometry<?>> geometries = new ArrayList<Geometry<?>>(geometriesCount);
				for (int j = 0; j < geometriesCount; j++) {
					Geometry<?> g = geometryFactory.createGeometry(dataStream.readInt());
					try {
						// Versioned beans receive the version so they can handle older layouts;
						// any other geometry must implement ReadableBean or the cast fails.
						if (g instanceof ReadableVersioningBean) {
							((ReadableVersioningBean) g).read(dataStream, version);
						} else {
							((ReadableBean) g).read(dataStream);
						}
					} catch (Exception ei) {
						throw new IOException("GeometryClass#" + g.getClass().getCanonicalName(), ei);
					}
					geometries.add(g);
				}
				map.put(key, geometries);
			}
			return (Serializable) map;
		} catch (Exception e) {
			throw new IOException(e);
		} finally {
			JTSStreamer.DOUBLE_PRECISION = doublePrecision;
		}
	}

	@Override
	public void close() throws IOException {
		dataStream.close();
	}
}
