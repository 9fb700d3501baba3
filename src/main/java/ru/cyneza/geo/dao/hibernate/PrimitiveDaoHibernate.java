/*
 * Finds the map primitives lying under a point, grouped by the layers a user may access.
 * findPrimitiveByEntryPointInItsUserLayer reads the user's layer ids by login. For each layer it
 * looks up the layer's name and calls findPrimitiveByEntryPointInLayer, which finds geometries
 * intersecting the point with PostGIS and loads the Primitive entities that reference them. Layers
 * with no hit are left out, so an empty list means nothing lies under the point in any accessible
 * layer.
 */
package ru.cyneza.geo.dao.hibernate;

import com.googlecode.telvelix.dao.hibernate.DaoHibernate;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import ru.cyneza.geo.dao.PrimitiveDao;
import ru.cyneza.geo.models.infrastructure.PrimitiveLayer;
import ru.cyneza.geo.models.infrastructure.primitive.Primitive;

public class PrimitiveDaoHibernate extends DaoHibernate<Long, Primitive>
                                   implements PrimitiveDao{

    @Override
    public Class<Primitive> getPersitentClass() {
        return Primitive.class;
    }

    /**
     * The login is lowercased on both sides, so the match ignores case. A null login throws
     * NullPointerException from toLowerCase before any query runs.
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<PrimitiveLayer> findPrimitiveByEntryPointInItsUserLayer(String userLogin, Double x, Double y) {
        List<BigInteger> layers = getEntityManager().createNativeQuery(
                "select l.id " +
                " from layer as l " +
                " join weblinker_layeraccess as layeraccess on l.id = layeraccess.layer_id " +
                " join users as u on u.id = layeraccess.user_id " +
                " where lower(u.login) = :userLogin ")
        .setParameter("userLogin", userLogin.toLowerCase())
        .getResultList();
        
        if(layers.isEmpty())
            return new ArrayList<PrimitiveLayer>();
        
        List<PrimitiveLayer> primitiveLayer = new ArrayList<PrimitiveLayer>();
        
        for(BigInteger layerId: layers){
            
            // Each layer costs two more queries, one for its name and one for its geometries.
            String nameLayer = (String) firstOrNull(getEntityManager().createNativeQuery(
                    "select l.name " +
                    " from layer as l where l.id = :layerId ")
            .setParameter("layerId", layerId)
            .getResultList()); 
            
            List<Primitive> primitives = findPrimitiveByEntryPointInLayer(layerId, x, y);
            
            if(!primitives.isEmpty())
                primitiveLayer.add(new PrimitiveLayer(
                        nameLayer, 
                        primitives)); 
        }
        
        return primitiveLayer;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<Primitive> findPrimitiveByEntryPointInLayer(BigInteger layerId, Double x, Double y) {
        // The point is written as WKT in SRID 3395 from x and y truncated by longValue, e.g.
        // x=37.9 and y=-12.4 give 'POINT(37 -12)'. The empty check below keeps the inlined id list
        // from becoming 'in ()'.
        List<Long> geometryId =  getEntityManager().createNativeQuery(
                "select geo.id from geometries as geo " +
                " join layer as l on l.id =geo.layer_id " +
                " where l.id = :layerId " +
                " and ST_Intersects( " +
                " ST_GeomFromText('POINT(' || :xPoint || ' ' || :yPoint || ')', 3395), geo.geometry) = TRUE ")
        .setParameter("xPoint", x.longValue())
        .setParameter("yPoint", y.longValue())
        .setParameter("layerId", layerId)
        .getResultList();
        
        if(geometryId.isEmpty())
            return new ArrayList<Primitive>();
        
        return (List<Primitive>) createReadQuery(
                " select p " +
                " from Primitive p " +
                " where p.geometryId in (" + StringUtils.join(geometryId, ",")  +") ")
        .getResultList();
    }

}
