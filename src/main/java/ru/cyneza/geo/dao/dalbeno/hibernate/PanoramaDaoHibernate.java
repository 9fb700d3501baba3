/*
 * Reads panorama data for towns and organizations. It loads main panoramas, PanoramaName records
 * and their organizations through HQL, and uses native SQL for the PostGIS tables g_panoram_points
 * and g_panoram_lines. Town filters go through abstractOrganization.rsBranch.mainTown, so a
 * panorama belongs to the main town of its organization's branch. Geometry parameters are sent as
 * WKB written by JtsBinaryWriter and rebuilt in SQL with ST_GeomFromWKB and the caller's SRID.
 * Single-result methods take the first row of a list query and return null when there is none.
 */
package ru.cyneza.geo.dao.dalbeno.hibernate;

import com.googlecode.telvelix.dao.hibernate.DaoHibernate;
import com.vividsolutions.jts.geom.Geometry;

import java.util.List;

import org.hibernate.type.IntegerType;
import org.hibernate.type.LongType;
import org.hibernate.type.StringType;
import org.postgis.jts.JtsBinaryParser;
import org.postgis.jts.JtsBinaryWriter;

import ru.cyneza.geo.dao.PanoramaDao;
import ru.cyneza.geo.models.AbstractOrganization;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.layers.PanoramaPoint;
import ru.cyneza.geo.models.widgets.panorama.MainPanorama;
import ru.cyneza.geo.models.widgets.panorama.PanoramTag;
import ru.cyneza.geo.models.widgets.panorama.PanoramaName;

public class PanoramaDaoHibernate extends DaoHibernate<Long, PanoramaName> implements PanoramaDao {

    @Override
    public Class<PanoramaName> getPersitentClass() {
        return PanoramaName.class;
    }

    @Override
    public List<MainPanorama> getMainPanoramas(long townId) {
        return getEntityManager()
                        .createQuery("from MainPanorama where town.id = :townId", MainPanorama.class).setParameter("townId", townId)
                        .getResultList();
    }

    @Override
    public MainPanorama getMainPanorama(long townId) {
        // Same query as getMainPanoramas limited to one row; with no order by, the database
        // decides which main panorama comes first.
        return firstOrNull(getEntityManager()
                        .createQuery("from MainPanorama where town.id = :townId", MainPanorama.class).setParameter("townId", townId).setFirstResult(0).setMaxResults(1)
                        .getResultList());
    }


    @Override
    public PanoramaName getByArchiveFolderName(AbstractOrganization abstractOrganization, String folderName) {
        // Exact match on folderName within one organization.
        return firstOrNullCheck(getEntityManager()
                        .createQuery("from PanoramaName where folderName=:folderName and  abstractOrganization=:abstractOrganization order by folderName", PanoramaName.class)
                        .setParameter("folderName", folderName).setParameter("abstractOrganization", abstractOrganization).getResultList());
    }

    @Override
    public PanoramaName getByFileName(AbstractOrganization abstractOrganization, String fileName) {
        // Exact match on fileName within one organization.
        return firstOrNullCheck(getEntityManager()
                        .createQuery("from PanoramaName where fileName=:fileName and  abstractOrganization=:abstractOrganization order by fileName", PanoramaName.class)
                        .setParameter("fileName", fileName).setParameter("abstractOrganization", abstractOrganization).getResultList());
    }

    @Override
    public List<PanoramaName> getLastPanoramas(long townId, int count, int offset) {
        // Keeps only panoramas that have an image and orders them by createdAt ascending, so
        // offset 0 is the earliest created.
        return getEntityManager()
                                        .createQuery(
                                                        "from PanoramaName  where abstractOrganization.rsBranch.mainTown.id = :townId " +
                                                                        " and image is not null order by createdAt",
                                                        PanoramaName.class).setParameter("townId", townId)
                                        .setFirstResult(offset).setMaxResults(count).getResultList();
    }

    @Override
    public PanoramaName getLastPanorama(long townId) {
        // Takes the first row of getLastPanoramas, which is the earliest-created panorama with an
        // image in the town, or null when the town has none.
        List<PanoramaName> lastPanorams = getLastPanoramas(townId, 1, 0);
        if (!lastPanorams.isEmpty()) {
            return lastPanorams.get(0);
        }
        return null;
    }

    @Override
    public List<PanoramaName> getLastPanoramasWithImage(long townId, int count, int offset) {
        // Same filter as getLastPanoramas (not (image is null) equals image is not null), but
        // ordered newest first.
        return getEntityManager()
                        .createQuery("from PanoramaName where abstractOrganization.rsBranch.mainTown.id = :townId " +
                                        " and not (image is null) order by createdAt desc", PanoramaName.class)
                                        .setParameter("townId", townId).setFirstResult(offset).setMaxResults(count).getResultList();
    }

    @Override
    public List<Organization> getOrganizationsWithPanorams(long townId) {
        // Walks panorama to its organization record and on to that record's organizations.
        // Grouping by o gives each organization once even when it has several panoramas, and
        // min(p.createdAt) orders organizations by their earliest panorama.
        return getEntityManager()
                        .createQuery(
                                        "select o from PanoramaName as p " +
                                                        " join p.abstractOrganization as ao " +
                                                        " join ao.organizations as o " +
                                                        " where ao.rsBranch.mainTown.id = :townId group by o order by min(p.createdAt)",
                                        Organization.class).setParameter("townId", townId).getResultList();
    }

    @Override
    public List<Organization> getOrganizationsWithPanoramsByNameLike(long townId,
                                                                     String organizationName) {
        // Native SQL joins through the panoramaname table so only organizations with at least one
        // panorama qualify, and distinct removes the repeats that several panoramas would cause.
        // The name is wrapped in % for a substring match; in PostgreSQL like is case-sensitive,
        // and % or _ inside organizationName act as wildcards.
        return getEntityManager()
                        .createNativeQuery(
                                        "select distinct o.* from abstractorganization as ao " +
                                                        " join organization as o on o.abstractorganization_id = ao.id " +
                                                        " join panoramaname as pn on pn.abstractorganization_id = ao.id " +
                                                        " join rsbranch as rsb on rsb.id = ao.branch_id " +
                                                        " where ao.name like :name and rsb.mainTown_id = :townId " +
                                                        " order by createdat",
                                        Organization.class)
                                        .setParameter("name", "%" + organizationName + "%")
                                        .setParameter("townId", townId).getResultList();
    }

    @Override
    public PanoramaName getPanoramaByOrganization(long organizationId) {
        // Returns one panorama linked to the organization; the query has no ordering.
        return firstOrNullCheck(getEntityManager()
                        .createQuery("select p from PanoramaName as p " +
                                        " join p.abstractOrganization as ao " +
                                        " join ao.organizations as o " +
                                        " where o.id = :orgId", PanoramaName.class)
                                        .setParameter("orgId", organizationId).getResultList());
    }

    @Override
    public List<PanoramaName> getOrganizationPanoramas(long organizationId) {
        // All panoramas of the organization, oldest first.
        return getEntityManager()
                        .createQuery("select p from PanoramaName as p " +
                                        " join p.abstractOrganization as ao " +
                                        " join ao.organizations as o " +
                                        " where o.id = :orgId order by p.createdAt", PanoramaName.class)
                                        .setParameter("orgId", organizationId).getResultList();
    }

    @Override
    public Long findNearestPanoramaPointIdInPolygon(Geometry polygon, int srid) {
        // Considers only points with visible above 0 that intersect the polygon and returns the id
        // of the first row, or null when no point qualifies.
        Number pointId = (Number) firstOrNull(getSession()
                        .createSQLQuery("select id from g_panoram_points " +
                                        " where visible>0 and st_intersects(location, ST_GeomFromWKB( :wkb , :srid )) order by st_distance" +
                                        "(location, ST_GeomFromWKB( :wkb , :srid ))")
                        .setParameter("wkb", new JtsBinaryWriter().writeBinary(polygon))
                        .setParameter("srid", srid).setMaxResults(1)
                        .list());
        if (pointId != null) {
            // The SQL driver decides the numeric type of id, so the value is read as a Number and
            // converted.
            return pointId.longValue();
        }
        return null;
    }

    @Override
    public boolean isPanoramaLineIntersectsPolygon(Geometry polygon, int srid) {
        Number pointsCount = (Number) firstOrNull(getSession().createSQLQuery("select count(id) from g_panoram_lines " +
                        " where st_intersects(location, ST_GeomFromWKB( :wkb , :srid ))")
                        .setParameter("wkb", new JtsBinaryWriter().writeBinary(polygon))
                        .setParameter("srid", srid)
                        .list());
        // True only when at least one panorama line intersects the polygon.
        return pointsCount != null && pointsCount.longValue() > 0;
    }

    @Override
    public PanoramaPoint findPanoramaPointById(long id) {
        try {
            // addScalar fixes the Java type of each column, which is what makes the casts below
            // hold. The location column is read as a string and parsed from its hex WKB form by
            // JtsBinaryParser.
            Object[] panoramaObject =
                            (Object[]) firstOrNull(getSession()
                                            .createSQLQuery(
                                                            "select id, visible, path2file, azimut, comment, location "
                                                                            + " from g_panoram_points "
                                                                            + " where (id = :pointId)")
                                            .addScalar("ID", LongType.INSTANCE)
                                            .addScalar("VISIBLE", IntegerType.INSTANCE)
                                            .addScalar("PATH2FILE", StringType.INSTANCE)
                                            .addScalar("AZIMUT", IntegerType.INSTANCE)
                                            .addScalar("COMMENT", StringType.INSTANCE)
                                            .addScalar("LOCATION", StringType.INSTANCE)
                                            .setParameter("pointId", id)
                                            .list());
            // No row with that id gives null.
            if (panoramaObject == null) {
                return null;
            }
            PanoramaPoint panoramaPoint = new PanoramaPoint();
            panoramaPoint.setId((Long) panoramaObject[0]);
            panoramaPoint.setVisible((Integer) panoramaObject[1]);
            panoramaPoint.setPath2file((String) panoramaObject[2]);
            panoramaPoint.setAzimut((Integer) panoramaObject[3]);
            panoramaPoint.setComment((String) panoramaObject[4]);
            panoramaPoint.setLocation(new JtsBinaryParser().parse((String) panoramaObject[5]));
            return panoramaPoint;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    @Override
    public PanoramaName findLastPanoramaForOrganization(AbstractOrganization abstractOrganization) {
        // Ordered by createdAt ascending with one row, so this returns the earliest panorama of
        // the organization, or null.
        List<PanoramaName> resultList =
                        getEntityManager()
                                        .createQuery("from PanoramaName where abstractOrganization = :abstractOrganization order by createdAt",
                                                        PanoramaName.class)
                                        .setParameter("abstractOrganization", abstractOrganization).setMaxResults(1).getResultList();
        if (!resultList.isEmpty()) {
            return resultList.get(0);
        }
        return null;
    }


    @Override
    public PanoramTag findTagByName(String name) {
        // Both sides are lowercased, so the match ignores case; name must not be null, since
        // toLowerCase is called on it.
        List<PanoramTag> resultList =
                        getEntityManager()
                                .createQuery("from PanoramTag where lower(name) = :name")
                                .setParameter("name", name.toLowerCase()).setMaxResults(1).getResultList();
        if (!resultList.isEmpty()) {
            return resultList.get(0);
        }
        return null;
    }
}
