/*
 * Interning makes equal id and class-key pairs return the same String object, usable as a shared
 * monitor.
 */
package ru.cyneza.geo.utils;

import ru.cyneza.geo.models.SynchronizableById;

public class SynchronizationByIdHelper {
	private static final String SUFFIX = "_LOCK";
	public static Object createLock(SynchronizableById<?> synchronizable) {
		return (synchronizable.getId().toString()
			+ "_"
			+ synchronizable.getSynchronizationClassKey().toString()
			+ SUFFIX).intern();
	}
}
