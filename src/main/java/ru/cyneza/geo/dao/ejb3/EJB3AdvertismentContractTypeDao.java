/*
 * Lists advertising contract types of one branch, either all of them or only those not flagged as
 * archive.
 */
package ru.cyneza.geo.dao.ejb3;

import java.util.List;

import javax.persistence.EntityManager;

import ru.cyneza.geo.dao.AdvertismentContractTypeDao;
import ru.cyneza.geo.models.advertisment.AdvertismentContractType;

public class EJB3AdvertismentContractTypeDao extends EJB3Dao<AdvertismentContractType> implements AdvertismentContractTypeDao {
	public EJB3AdvertismentContractTypeDao() {}

	public EJB3AdvertismentContractTypeDao(EntityManager entityManager) { super(entityManager); }

	@Override public Class<AdvertismentContractType> getPersitentClass() { return AdvertismentContractType.class; }

	@Override
	public List<AdvertismentContractType> findNotArchive(Long branchId) {
		// In SQL, a null archive value makes "archive != true" not true, so types with null
		// archive are dropped along with archived ones.
		return createQueryWithParams("from AdvertismentContractType where archive != true and branch.id = :branch").setParameter("branch", branchId).getResultList();
	}

	@Override
	public List<AdvertismentContractType> getForBranch(Long branchId) {
		// No archive filter here: archived types are included.
		return createQueryWithParams("from AdvertismentContractType where branch.id = :branch").setParameter("branch", branchId).getResultList();
	}
}
