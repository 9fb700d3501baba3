/*
 * Keeps one default price per position type and branch, keyed by the type's simple class name. The
 * Class and String overloads therefore read and write the same rows: getObjectForClass finds the
 * row, getDefaultPrice unwraps its price, and setDefaultPrice either updates the found row in
 * place or persists a new one. A lookup that finds more than one row for a key and branch throws
 * instead of choosing one.
 */
package ru.cyneza.geo.dao.ejb3;

import java.math.BigInteger;
import java.util.List;

import javax.persistence.EntityManager;

import ru.cyneza.geo.dao.AdvertismentPositionDefaultPriceDao;
import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.models.advertisment.AdvertismentPositionDefaultPrice;
import ru.cyneza.geo.models.advertisment.position.AdvertismentPosition;

public class EJB3AdvertismentPositionDefaultPriceDao extends EJB3Dao<AdvertismentPositionDefaultPrice> implements AdvertismentPositionDefaultPriceDao {
	private static final long serialVersionUID = 1L;

	public EJB3AdvertismentPositionDefaultPriceDao(){ }

	protected EJB3AdvertismentPositionDefaultPriceDao(EntityManager em){ super(em); }

	/**
	 * The simple name is the stored key, so two position classes sharing a simple name share a
	 * price.
	 */
	private String fromClassToKey(Class<? extends AdvertismentPosition> clazz){ return clazz.getSimpleName(); }

	@Override public Class<AdvertismentPositionDefaultPrice> getPersitentClass(){ return AdvertismentPositionDefaultPrice.class; }

	private void newPrice(final String name, final BigInteger price, final Long branchId) {
		AdvertismentPositionDefaultPrice object = new AdvertismentPositionDefaultPrice();

		object.setAdvertismentPositionClassName(name);
		object.setPrice(price);
		// The branch is loaded by id with find and attached before persist.
		RSBranch branch = getEntityManager().find(RSBranch.class, branchId);

		object.setBranch(branch);

		getEntityManager().persist(object);
	}

	@Override
	public BigInteger getDefaultPrice(String clazz, final Long branchId) {
		AdvertismentPositionDefaultPrice result = getObjectForClass(clazz, branchId);

		// Null when no row exists for the key and branch.
		return result == null ? null : result.getPrice();
	}

	@Override
	public BigInteger getDefaultPrice(Class<? extends AdvertismentPosition> clazz, Long branchId) {
		AdvertismentPositionDefaultPrice result = getObjectForClass(clazz, branchId);

		return result == null ? null : result.getPrice();
	}

	@Override
	public List<AdvertismentPositionDefaultPrice> getForBranch(Long branchId) {
		return createQueryWithParams("from AdvertismentPositionDefaultPrice where branch.id = :branchId").setParameter("branchId", branchId).getResultList();
	}

	@Override
	public AdvertismentPositionDefaultPrice getObjectForClass(Class<? extends AdvertismentPosition> clazz, final Long branchId){
		return getObjectForClass(fromClassToKey(clazz), branchId);
	}

	@Override
	public AdvertismentPositionDefaultPrice getObjectForClass(String name, final Long branchId){
		List<AdvertismentPositionDefaultPrice> result = createQueryWithParams(
				"from AdvertismentPositionDefaultPrice where advertismentPositionClassName = :key and branch.id = :branch"
			)
			.setParameter("key", name)
			.setParameter("branch", branchId)
			.getResultList();

		// Exactly one row is returned as is, no rows give null, and two or more raise
		// IllegalStateException.
		if(result.size() == 1) {
			return result.get(0);
		}
		if(result.size() == 0) {
			return null;
		}
		throw new IllegalStateException("Many price for class");
	}

	@Override
	public void setDefaultPrice(final Class<? extends AdvertismentPosition> clazz, final BigInteger price, final Long branchId) {
		AdvertismentPositionDefaultPrice object = getObjectForClass(clazz, branchId);

		if(object != null){
			// The found row is a managed entity from a query, so the new price is written on flush
			// without merge.
			object.setPrice(price);
		} else {
			// The Class overload stores the same simple-name key that getObjectForClass searches
			// by.
			newPrice(fromClassToKey(clazz), price, branchId);
		}
	}

	@Override
	public void setDefaultPrice(String name,final BigInteger price, final Long branchId) {
		AdvertismentPositionDefaultPrice object = getObjectForClass(name, branchId);

		if(object != null){
			object.setPrice(price);
		} else {
			newPrice(name, price, branchId);
		}
	}
}
