/*
 * Declares Long-keyed access to primitives with two point lookups: one by user login that returns
 * layers, and one inside a layer given by a BigInteger id.
 */
package ru.cyneza.geo.dao;

import java.math.BigInteger;
import java.util.List;

import ru.cyneza.geo.models.infrastructure.PrimitiveLayer;
import ru.cyneza.geo.models.infrastructure.primitive.Primitive;

public interface PrimitiveDao extends com.googlecode.telvelix.dao.Dao<Long, Primitive> {

	List<PrimitiveLayer> findPrimitiveByEntryPointInItsUserLayer(String userLogin, Double lattitude, Double longitude);

	List<Primitive> findPrimitiveByEntryPointInLayer(BigInteger layerId, Double lattitude, Double longitude);
	
}
