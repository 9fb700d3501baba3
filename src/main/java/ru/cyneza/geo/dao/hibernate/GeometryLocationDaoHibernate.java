/*
 * Runs spatial lookups of geometry locations inside a circle or a rectangle, and loads locations
 * by geo-object ids. The spatial search takes two steps: native PostGIS SQL over
 * cache_geometry_location and g_all_geometries picks a page of geo-object ids filtered by kind,
 * then findByIdGeometries loads the GeometryLocation entities for those ids. The count methods
 * reuse the same FROM and WHERE text, so a count and its pages apply the same filter.
 */
package ru.cyneza.geo.dao.hibernate;

import com.googlecode.telvelix.dao.hibernate.DaoHibernate;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Query;

import ru.cyneza.geo.dao.GeometryLocationDAO;
import ru.cyneza.geo.models.GeoObjectKind;
import ru.cyneza.geo.models.GeometryLocation;
import ru.cyneza.geo.models.geoobject.GeoObject;

public class GeometryLocationDaoHibernate extends DaoHibernate<Long, GeometryLocation> implements GeometryLocationDAO {

    /**
     * Shared ORDER BY for the id queries: route stations rank 0, buildings 1, streets 2, areas 3,
     * districts 4, towns 5 and any other type 6, then cgl.id breaks ties so the order stays stable
     * from page to page.
     */
    private static String ORDER_QUERY_PART;
    static {
        StringBuilder orderQuery = new StringBuilder();
        orderQuery.append(" order by case cgl.dtype ");
        orderQuery.append(" when 'RouteStation' then 0 ");
        orderQuery.append(" when 'Building' then 1 ");
        orderQuery.append(" when 'Street' then 2 ");
        orderQuery.append(" when 'Area' then 3 ");
        orderQuery.append(" when 'District' then 4 ");
        orderQuery.append(" when 'Town' then 5 else 6 end, cgl.id ");
        ORDER_QUERY_PART = orderQuery.toString();
    }

    @Override
    public List<GeometryLocation> findInCircle(float x, float y, int round, int kind, int offset, int count) {
        // A zero radius returns a new empty list without a query.
        if(round == 0){
            return new ArrayList();
        }
        StringBuilder query = new StringBuilder();
        query.append("SELECT cgl.geoobjectid AS geoobjectid  ");
        query.append(queryInCircle(kind, x, y));
        query.append(" ");
        query.append(ORDER_QUERY_PART);

        Query hQuery = getSession().createSQLQuery(query.toString()).setParameter("round", round).setFirstResult(offset).setMaxResults(count);
        List<Long> list = hQuery.list();
        // The entities come back ordered by gl.id, so the type ranking decides which ids land on
        // the page but not the order of the returned list.
        return findByIdGeometries(list, 0, list.size());


    }

    public int countInCirlcle(float x, float y, int round, int kind) {
        if(round == 0){
            return 0;
        }
        StringBuilder query = new StringBuilder();
        query.append("select count(cgl) ");
        query.append(queryInCircle(kind, x, y));
        // round is bound as a parameter, while x, y and kind are already written into the text by
        // queryInCircle.
        return ((Number) firstOrNull(getSession().createSQLQuery(query.toString()).setParameter("round", round).list())).intValue();
    }

    private String queryInCircle(int kind, double x, double y) {
        StringBuilder query = new StringBuilder();
        query.append(" FROM cache_geometry_location cgl ");
        query.append(" INNER JOIN g_all_geometries gag ON gag.id = cgl.geometryid ");
        query.append(" WHERE ");
        query.append(" ST_INtersects( gag.location,");
        // The point is written as WKT in SRID 3395, World Mercator in metres, and buffered by
        // round in the same units; any geometry that touches the buffer matches.
        query.append(" ST_Buffer(ST_GeomFromText('POINT("+x +" "+ y+")',3395), :round)");
        query.append(" )");
        query.append(" and cgl.dtype in ('");
        // Turns a comma-separated class list into quoted SQL literals, so "Building, Street"
        // becomes ('Building', 'Street').
        query.append(GeoObjectKind.toClassesName(kind).replace(", ", "', '"));
        query.append("')");
        return query.toString();
    }

    @Override
    public Class<GeometryLocation> getPersitentClass() {
        return GeometryLocation.class;
    }

    public List<GeometryLocation> findByIdGeometries(List<Long> ids, int offset, int count) {
        // A null or empty id list returns an immutable empty list, which also covers a spatial
        // search that found nothing.
        if (ids == null || ids.isEmpty()) {
            return Collections.emptyList();
        } else {
            StringBuilder query = new StringBuilder();
            query.append("select gl ");
            query.append(queryIDGeoObject(ids));
            query.append(" order by gl.id ");
            return getEntityManager().createQuery(query.toString()).setFirstResult(offset).setMaxResults(count).getResultList();
        }
    }

    @Override
    public int countByIdGeometries(List<Long> ids) {
        if (ids == null || ids.isEmpty()) {
            return 0;
        } else {
            StringBuilder query = new StringBuilder();
            query.append("select count(gl.id) ");
            query.append(queryIDGeoObject(ids));
            return ((Long) getEntityManager().createQuery(query.toString()).getSingleResult()).intValue();
        }
    }

    private String queryIDGeoObject(List<Long> ids) {
        // Ids are joined into the text, so [4, 9] gives "in (4,9)"; fetch all properties makes
        // Hibernate load lazy properties at once.
        return String.format(" from GeometryLocation gl fetch all properties "
                + " where gl.geoObject.id in (%s)", StringUtils.join(ids, ","));
    }

    @Override
    public List<GeometryLocation> findByRectangle(float xLeftDown, float yleftdown, float xRightUp, float yRightUp, int kind, int offset,
            int count) {
        List<Long> idsGeometryLocation = getEntityManager()
                .createNativeQuery(
                        "SELECT cgl.geoobjectid " + queryRectangle(xLeftDown, yleftdown, xRightUp, yRightUp, kind)
                                + ORDER_QUERY_PART).setFirstResult(offset).setMaxResults(count).getResultList();
        // Same two-step paging as findInCircle; an empty page of ids yields an empty list through
        // findByIdGeometries.
        return findByIdGeometries(idsGeometryLocation, 0, idsGeometryLocation.size());
    }

    public int countInRectangle(float xLeftDown, float yLeftDown, float xRightUp, float yRightUp, int kind) {
        Object result = getEntityManager()
                .createNativeQuery("SELECT count(cgl) " + queryRectangle(xLeftDown, yLeftDown, xRightUp, yRightUp, kind)).getSingleResult();
        // The native count arrives as BigInteger and is narrowed to int here.
        return ((BigInteger) result).intValue();
    }

    /**
     * The ring is closed by repeating the first corner as the last, as a WKT polygon requires.
     * kind limits the dtype list; the text carries no ordering, so callers add it where needed.
     */
    private String queryRectangle(float xLeftDown, float yLeftDown, float xRightUp, float yRightUp, int kind) {
        StringBuilder query = new StringBuilder();
        query.append(" FROM cache_geometry_location cgl ");
        query.append(" INNER JOIN g_all_geometries gag ON gag.id = cgl.geometryid ");
        query.append(" WHERE ");
        query.append(" ST_INtersects(gag.location,");
        query.append(" 	ST_GeomFromText('POLYGON (");
        // The corners run left-down, right-down, right-up, left-up; with (0, 0) and (10, 5) the
        // ring is 0.0 0.0, 10.0 0.0, 10.0 5.0, 0.0 5.0, 0.0 0.0.
        query.append("		(" + xLeftDown + " " + yLeftDown + ", ");
        query.append("		 " + xRightUp + " " + yLeftDown + ", ");
        query.append("	      " + xRightUp + " " + yRightUp + ", ");
        query.append("	     " + xLeftDown + " " + yRightUp + ", ");
        query.append("		 " + xLeftDown + " " + yLeftDown + "))', 3395))");
        query.append(" and cgl.dtype in ('");
        query.append(GeoObjectKind.toClassesName(kind).replace(", ", "', '"));
        query.append("')");
        return query.toString();
    }

    @Override
    public GeometryLocation findByGeoobject(GeoObject geoObject) {
        StringBuilder query = new StringBuilder();
        query.append("select gl from GeometryLocation gl fetch all properties ");
        query.append("where gl.geoObject = :geoobject");

        return (GeometryLocation) firstOrNull(getEntityManager().createQuery(query.toString()).setParameter("geoobject", geoObject).getResultList());
    }

    @Override
    public List<GeometryLocation> findByGeoobjectIds(List<Long> geoobjectIds) {
        if (geoobjectIds == null || geoobjectIds.isEmpty()) {
            return new ArrayList<GeometryLocation>();
        }
        StringBuilder query = new StringBuilder();
        query.append("select gl from GeometryLocation gl fetch all properties ");
        query.append("where gl.geoObject in (%s)");
        // Ids are formatted into the IN list; a null or empty list returns a new mutable list.
        return getEntityManager().createQuery(String.format(query.toString(), StringUtils.join(geoobjectIds, ","))).getResultList();
    }

    @Override
    //радиус в метрах
    public GeometryLocation findClosestLocation(float x, float y, int round, int kind) {
        // Takes the first hit of a one-row page, which follows the type ranking and then the
        // lowest id, not the distance from the point.
        List<GeometryLocation> inCircle = findInCircle(x, y, round, kind, 0, 1);
        return firstOrNull(inCircle);
    }
}
