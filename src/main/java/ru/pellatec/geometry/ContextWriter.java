/*
 * Writes a geometry's type-specific extra data after its common record fields.
 */
package ru.pellatec.geometry;

import java.io.IOException;

import ru.pellatec.tiny.stream.DataOutputStream;

public interface ContextWriter {
	void write(DataOutputStream stream) throws IOException;
}
