/*
 * Version data access with a single getter for the stored version.
 */
package ru.cyneza.geo.dao;

import ru.cyneza.geo.models.VersionData;

public interface VersionDataDao extends Dao<VersionData> {
	VersionData getVersion();
}
