/*
 * Queries Photo entities by geo object, by the bounds of an RSBranch and by plane coordinates.
 * Geo-object lookups are cacheable JPQL through the base-class setCacheable. Branch lookups are
 * native SQL that builds a point from each photo's x and y with geomfromtext and tests it against
 * the branch's bounds with st_intersects. List methods come paired with count methods that apply
 * the same filters, so a page taken with offset and size can be shown against the full total. Name
 * and address filters return an empty result before any query when their text is empty.
 */
package ru.cyneza.geo.dao.ejb3;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.Query;

import org.apache.commons.lang.StringUtils;

import ru.cyneza.geo.dao.PhotoDao;
import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.models.social.Photo;

public class EJB3PhotoDao extends EJB3Dao<Photo> implements PhotoDao {

	private static final long serialVersionUID = 1L;

	public EJB3PhotoDao(EntityManager entityManager) {
		super(entityManager);
	}

	public EJB3PhotoDao() {
		super();
	}

	@Override
	public Photo findForGeoObject(long geoObjectId) {
		// No order is given, so which accepted photo comes back when several exist depends on the
		// database.
		return (Photo) firstOrNull(setCacheable(getEntityManager().createQuery("from Photo where geoObject.id=:id and accepted = true").setParameter("id", geoObjectId)).getResultList());
	}

	@Override
	public Photo findLastForGeoObject(long geoObjectId) {
		// Highest orderRate wins, and the newest date breaks ties; only one row is fetched.
		return (Photo) firstOrNull(setCacheable(getEntityManager().createQuery("from Photo where geoObject.id=:id  and accepted = true  order by orderRate desc,date desc").setParameter("id", geoObjectId))
				.setMaxResults(1).getResultList());
	}

	@Override
	public List<Photo> findAllForGeoObject(long geoObjectId) {
		// Includes photos that are not accepted; among equal orderRate the older date comes first.
		return setCacheable(getEntityManager().createQuery("from Photo where geoObject.id=:id order by orderRate desc,date"))
				.setParameter("id", geoObjectId).getResultList();
	}

	@Override
	public List<Photo> findAllForGeoObjectAccepted(long geoObjectId) {
		return setCacheable(getEntityManager().createQuery("from Photo where geoObject.id=:id and accepted = true order by date"))
				.setParameter("id", geoObjectId).getResultList();
	}

	@Override
	public List<Photo> findAllForGeoobjectAcceptedOrderRate(long geoObjectId) {
		// Accepted only, and unlike findAllForGeoObjectAccepted, higher rate first, then newest
		// first.
		return setCacheable(
				getEntityManager().createQuery("from Photo where geoObject.id=:geoObjectId and accepted = true  " + "order by orderrate desc, date desc"))
				.setParameter("geoObjectId", geoObjectId).getResultList();
	}

	@Override
	public Class<Photo> getPersitentClass() {
		return Photo.class;
	}

	@Override
	public List<Photo> findAllWithoutGeoobject(int offset, int size) {
		// offset and size map straight to the first row and row limit of the query.
		Query query = getEntityManager().createQuery("From Photo p WHERE p.geoObject is null").setFirstResult(offset).setMaxResults(size);

		return query.getResultList();
	}

	@Override
	public Long findCountWithoutGeoobject() {
		return ((Number) getEntityManager().createQuery("Select Count(p) From Photo p WHERE p.geoObject is null ").getSingleResult()).longValue();
	}

	@Override
	public Long findCountOutsideBranches() {
		// The native count comes back as BigInteger. Photos are matched to branches by the town of
		// their geo object (district, street or building by dtype) through rsbranchs_towns_link,
		// then kept only where their point lies outside that branch's bounds. Because branches and
		// photos are cross-joined, a photo outside two linked branches counts twice.
		return ((BigInteger) getEntityManager()
				.createNativeQuery(
						" SELECT Count(*)  FROM   rsbranch b, photo p  " + "INNER JOIN geoobject g on g.id = p.geoobject_id "
								+ "WHERE ( (g.dtype = 'District' AND g.district_town_id IN "
								+ " (SELECT town_id FROM rsbranchs_towns_link WHERE rsbranch_id = b.id)) "
								+ "OR (g.dtype = 'Street' AND g.street_town_id IN "
								+ " (SELECT town_id FROM rsbranchs_towns_link WHERE rsbranch_id = b.id)) "
								+ "OR (g.dtype = 'Building' AND g.building_town_id IN (SELECT town_id FROM rsbranchs_towns_link WHERE rsbranch_id = b.id)) ) "
								+ "AND St_intersects(Geomfromtext('POINT(' || p.x || ' ' || p.y  || ')', 3395), b.bounds) = false")
				.getSingleResult()).longValue();
	}

	@Override
	public List<Photo> findAllOutsideBranches(int offset, int size) {
		// Same filter as findCountOutsideBranches, returning mapped Photo rows, so one photo can
		// appear once per linked branch it lies outside of.
		Query query = getEntityManager()
				.createNativeQuery(
						" SELECT p.*  FROM   rsbranch b, photo p " + "INNER JOIN geoobject g on g.id = p.geoobject_id "
								+ "WHERE ( (g.dtype = 'District' AND g.district_town_id IN " + "(SELECT town_id FROM rsbranchs_towns_link "
								+ "WHERE rsbranch_id = b.id)) " + "OR (g.dtype = 'Street' AND g.street_town_id IN "
								+ "(SELECT town_id FROM rsbranchs_towns_link WHERE rsbranch_id = b.id)) "
								+ "OR (g.dtype = 'Building' AND g.building_town_id IN (SELECT town_id FROM rsbranchs_towns_link "
								+ "WHERE rsbranch_id = b.id)) ) "
								+ "AND St_intersects(Geomfromtext('POINT(' || p.x || ' ' || p.y  || ')', 3395), b.bounds) = false", Photo.class)
				.setFirstResult(offset).setMaxResults(size);

		return query.getResultList();
	}

	@Override
	public List<Photo> findAllInBranch(RSBranch branch, int offset, Integer size) {
		// Newest first; a null size leaves the row count unlimited, while offset always applies.
		Query query = getEntityManager()
				.createNativeQuery(
						"select p.* from photo p, rsbranch b where " + "st_intersects(geomfromtext('POINT('||p.x||' '||p.y||')', 3395), b.bounds)"
								+ " and b.id = :id order by p.date desc", Photo.class).setFirstResult(offset).setParameter("id", branch.getId());
		if (size != null) {
			query.setMaxResults(size);
		}
		return query.getResultList();

	}

	@Override
	public Long findCountInBranch(RSBranch branch) {
		Query query = getEntityManager().createNativeQuery(
				"select count(*) from photo p, rsbranch b where " + "st_intersects(geomfromtext('POINT('||p.x||' '||p.y||')', 3395), b.bounds)"
						+ " and b.id = :id").setParameter("id", branch.getId());

		return ((BigInteger) query.getSingleResult()).longValue();
	}

	@Override
	public List<Photo> findAllWithNameInBranch(RSBranch branch, String name, int offset, Integer count) {
		// A null or empty name returns an empty list without querying.
		if (StringUtils.isEmpty(name)) {
			return new ArrayList<Photo>();
		}
		// ilike with a trailing % makes a case-insensitive prefix match: "Len" becomes "len%" and
		// matches any geo object name starting with it; % or _ in the input also act as wildcards.
		Query query = getEntityManager()
				.createNativeQuery(
						"select p.* from photo p " + "join geoobject g on p.geoobject_id = g.id," + " rsbranch b where "
								+ "st_intersects(geomfromtext('POINT('||p.x||' '||p.y||')', 3395), b.bounds) " + "and g.name ilike :name "
								+ "and b.id = :id " + "order by p.date desc", Photo.class).setFirstResult(offset).setParameter("id", branch.getId())
				.setParameter("name", name.toLowerCase() + "%");
		if (count != null) {
			query.setMaxResults(count);
		}
		return query.getResultList();
	}

	@Override
	public Long findCountWithNameInBranch(RSBranch branch, String name) {
		// A null or empty name gives 0 without querying, matching the list method.
		if (StringUtils.isEmpty(name)) {
			return 0L;
		}
		Query query = getEntityManager()
				.createNativeQuery(
						"select count(*) from photo p " + "join geoobject g on p.geoobject_id = g.id, " + "rsbranch b where "
								+ "st_intersects(geomfromtext('POINT('||p.x||' '||p.y||')', 3395), b.bounds) " + "and g.name ilike :name "
								+ "and b.id = :id").setParameter("id", branch.getId()).setParameter("name", name.toLowerCase() + "%");

		return ((BigInteger) query.getSingleResult()).longValue();
	}

	@Override
	public List<Photo> findAllForBuildingInBranch(RSBranch branch, String street, String buildingNumber, int offset, Integer count) {
		if (StringUtils.isEmpty(street) || StringUtils.isEmpty(buildingNumber)) {
			return new ArrayList<Photo>();
		}
		// b is the photo's building and s its street. The street is matched by prefix, the
		// building number in full and without regard to case, e.g. "12a" matches "12A" but not
		// "12A/1". An empty street or number returns an empty list first.
		Query query = getEntityManager()
				.createNativeQuery(
						"select p.* from photo p " + "join geoobject b on p.geoobject_id = b.id " + "join geoobject s on b.building_street_id = s.id, "
								+ "rsbranch r where " + "st_intersects(geomfromtext('POINT('||p.x||' '||p.y||')', 3395), r.bounds) "
								+ "and s.name ilike :street " + "and b.building_number ilike :building " + "and r.id = :id "
								+ "order by p.date desc", Photo.class).setFirstResult(offset).setParameter("id", branch.getId())
				.setParameter("street", street.toLowerCase() + "%").setParameter("building", buildingNumber.toLowerCase());
		if (count != null) {
			query.setMaxResults(count);
		}
		return query.getResultList();
	}

	@Override
	public Long findCountForBuildingInBranch(RSBranch branch, String street, String buildingNumber) {
		// As in the list method, an empty street or number gives a count of zero.
		if (StringUtils.isEmpty(street) || StringUtils.isEmpty(buildingNumber)) {
			return 0L;
		}
		Query query = getEntityManager()
				.createNativeQuery(
						"select count(*) from photo p " + "join geoobject b on p.geoobject_id = b.id " + "join geoobject s on b.building_street_id = s.id, "
								+ "rsbranch r where " + "st_intersects(geomfromtext('POINT('||p.x||' '||p.y||')', 3395), r.bounds) "
								+ "and s.name ilike :street " + "and b.building_number ilike :building " + "and r.id = :id")
				.setParameter("id", branch.getId()).setParameter("street", street.toLowerCase() + "%")
				.setParameter("building", buildingNumber.toLowerCase());

		return ((BigInteger) query.getSingleResult()).longValue();
	}

	/**
	 * Запрос для установки позиции фото
	 */
	@Override
	public Double[] getPhotoPosition(long id) {
		// Holds x then y of the centroid of the geo object's geometry.
		Double[] result = new Double[2];
		Object[] photoPosition = null;
		// A missing row and any other failure both give null, so callers cannot tell them apart.
		try {
			photoPosition = (Object[]) getEntityManager()
					.createNativeQuery(
							"Select  sT_X(ST_Centroid(gag.location)),sT_Y(ST_Centroid(gag.location)) " + "FROM Photo p "
									+ "INNER JOIN geoobject go ON go.id=p.geoobject_id " + "INNER JOIN g_all_geometries gag ON gag.id=go.geometryid "
									+ "WHERE p.id =:idphoto").setParameter("idphoto", id).getSingleResult();
			result[0] = (Double) photoPosition[0];
			result[1] = (Double) photoPosition[1];
			return result;
		} catch (NoResultException ex) {
			return null;
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Поиск фото в границах круга
	 */
	@Override
	public List<Photo> photosInCircle(float x, float y, Integer r, int offset, int count) {
		if (r == null) {
			return new ArrayList<Photo>();
		}

		// Compares squared distance with r squared, so no square root is needed: centre (0,0), r=5
		// includes a photo at (3,4) since 9+16 = 25 <= 25. A null radius returns an empty list
		// before this.
		return getEntityManager()
				.createQuery("From Photo where pow(x - :x ,2 ) +pow(y- :y ,2 )<=:round" + " order by orderRate desc, date desc")
				.setParameter("x", x).setParameter("y", y).setParameter("round", Math.pow(r.intValue(), 2)).setFirstResult(offset)
				.setMaxResults(count).getResultList();

	}

	/**
	 * Поиск фото в границах прямоугольника
	 */
	@Override
	public List<Photo> photosInRectangle(float xLeftDown, float yleftDown, float xRightUp, float yRightUp, int offset, int size) {
		// between is inclusive on both axes and needs the lower-left corner to hold the smaller
		// values; swapped corners match nothing.
		return getEntityManager()
				.createQuery(
						"from Photo "
								+ "where  x between :xleftdown and :xrightup and y between :yleftdown and :yrightup  order by orderRate desc, date desc")
				.setParameter("xleftdown", xLeftDown).setParameter("xrightup", xRightUp).setParameter("yleftdown", yleftDown)
				.setParameter("yrightup", yRightUp).setFirstResult(offset).setMaxResults(size).getResultList();

	}

	@Override
	public List<Photo> photosOfGeoobject(Long id, int offset, int size) {
		// Includes photos that are not accepted, ordered by rate then newest date and paged by
		// offset and size.
		return getEntityManager().createQuery("from Photo where geoObject.id=:id order by orderRate desc, date desc").setParameter("id", id)
				.setFirstResult(offset).setMaxResults(size).getResultList();
	}
}
