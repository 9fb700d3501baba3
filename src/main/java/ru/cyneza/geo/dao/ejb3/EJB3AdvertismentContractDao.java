/*
 * Stores advertising contracts and finds them by organization. saveContract keeps a status change
 * consistent: activating one contract stops the organization's current ACTIVE contract, and
 * stopping a contract also stops its orders and documents. It then inserts the contract if it has
 * no id and merges it otherwise. Only the organization's id is used for lookups, so a contract
 * without an organization is rejected before any change.
 */
package ru.cyneza.geo.dao.ejb3;

import java.util.List;

import javax.persistence.EntityManager;

import ru.cyneza.geo.dao.AdvertismentContractDao;
import ru.cyneza.geo.models.advertisment.AdvertismentContract;
import ru.cyneza.geo.models.advertisment.AdvertismentOrder;
import ru.cyneza.geo.models.advertisment.AdvertismentStatus;
import ru.cyneza.geo.models.advertisment.BusinessDocument;

public class EJB3AdvertismentContractDao extends EJB3Dao<AdvertismentContract> implements AdvertismentContractDao {
	public EJB3AdvertismentContractDao() {}

	public EJB3AdvertismentContractDao(EntityManager entityManager) { super(entityManager); }

	@Override public Class<AdvertismentContract> getPersitentClass() { return AdvertismentContract.class; }

	@Override
	public List<AdvertismentContract> findForOrganization(Long organizationId) {
		// Returns contracts in every status, not just the active one.
		return createQueryWithParams("from AdvertismentContract c where c.organization.id = :orgId")
			.setParameter("orgId", organizationId).getResultList();
	}

	@Override
	public AdvertismentContract getActive(Long organizationId) {
		return (AdvertismentContract) firstOrNull(
			createQueryWithParams(
				"from AdvertismentContract c where c.organization.id = :orgId and c.status = :status")
				.setParameter("orgId", organizationId)
				.setParameter("status", AdvertismentStatus.ACTIVE).getResultList()
		);
	}

	@Override
	public void saveContract(AdvertismentContract contract, AdvertismentStatus status) {
		// The organization id is needed for the active-contract lookup below, so it is checked
		// before any entity is touched.
		if (contract.getOrganization() == null) {
			throw new IllegalArgumentException("organization is required");
		}

		if (AdvertismentStatus.ACTIVE.equals(status)) {
			// The old contract comes from a query, so it is managed and its STOPPED status is
			// written when the persistence context flushes, without an explicit merge.
			AdvertismentContract oldContract = getActive(contract.getOrganization().getId());

			if (oldContract != null) {
				oldContract.setStatus(AdvertismentStatus.STOPPED);
			}
		} else if (AdvertismentStatus.STOPPED.equals(status)) {
			// Stopping a contract cascades STOPPED to each of its orders and each business
			// document.
			for (AdvertismentOrder o : contract.getOrders()) {
				o.setStatus(AdvertismentStatus.STOPPED);
			}

			for (BusinessDocument d : contract.getDocuments()) {
				d.setStatus(AdvertismentStatus.STOPPED);
			}
		}

		contract.setStatus(status);

		// A null id marks a new contract to save; any other contract goes through merge.
		if (contract.getId() == null) {
			save(contract);
		} else {
			merge(contract);
		}
	}
}
