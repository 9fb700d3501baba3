/*
 * Deprecated Dao for OldGeoHashPassword records, looked up by a property id.
 */
package ru.cyneza.geo.dao;

import ru.cyneza.geo.models.OldGeoHashPassword;

/**
 * @deprecated
 */
public interface OldGeoHashDao extends Dao<OldGeoHashPassword> {

	OldGeoHashPassword getHashFor(long propertyId);

}
