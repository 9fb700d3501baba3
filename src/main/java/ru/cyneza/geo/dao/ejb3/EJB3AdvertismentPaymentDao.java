/*
 * Payments lookup; payments are selected by the id of their advertising order.
 */
package ru.cyneza.geo.dao.ejb3;

import java.util.List;

import javax.persistence.EntityManager;

import ru.cyneza.geo.dao.AdvertismentPaymentDao;
import ru.cyneza.geo.models.advertisment.Payment;

public class EJB3AdvertismentPaymentDao extends EJB3Dao<Payment> implements AdvertismentPaymentDao {
	public EJB3AdvertismentPaymentDao() {}

	public EJB3AdvertismentPaymentDao(EntityManager entityManager) { super(entityManager); }

	@Override public Class<Payment> getPersitentClass() { return Payment.class; }

	@Override
	public List<Payment> findAllByAdvertismentOrder(Long order) {
		// Filters on the order's id, so an unsaved order has nothing to match.
		return createQueryWithParams("from Payment p where p.order.id = :order").setParameter("order", order).getResultList();
	}
}
