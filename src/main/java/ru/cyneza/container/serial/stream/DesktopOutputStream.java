/*
 * Writes a Map from Long keys to geometry lists in the versioned layout DesktopInputStream reads:
 * the negated version, the key count, then per key the key, the list size and each geometry's own
 * write output.
 */
package ru.cyneza.container.serial.stream;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.cyneza.geo.geom.Geometry;

public class DesktopOutputStream implements OutputStream {

	private final int ACTUAL_VERSION = 2;

	private final DataOutputStream dataStream;

	public DesktopOutputStream(final DataOutputStream dataStream) {
		this.dataStream = dataStream;
	}

	@Override
	public void writeObject(final Serializable object) throws IOException {
		try {
			if (!(object instanceof Map)) {
				throw new IOException("Supports only Map<Long, List<Geometry<?>>>");
			}
			Map<Long, List<Geometry<?>>> map = (Map<Long, List<Geometry<?>>>) object;
			Set<Long> keySet = map.keySet();
			// Written negated so the reader can tell it from an unversioned header, which starts
			// with a non-negative entry count.
			dataStream.writeInt(-ACTUAL_VERSION);
			dataStream.writeInt(keySet.size());
			for (Long key : keySet) {
				dataStream.writeLong(key);
				List<Geometry<?>> geometries = map.get(key);
				dataStream.writeInt(geometries.size());
				for (Geometry<?> g : geometries) {
					((WriteableBean) g).write(dataStream);
				}
			}
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	@Override
	public void close() throws IOException {
		dataStream.close();
	}
}
