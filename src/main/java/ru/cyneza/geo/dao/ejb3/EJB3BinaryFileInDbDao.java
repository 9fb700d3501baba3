/*
 * Finds the stored files attached to advertising positions of one organization's orders.
 */
package ru.cyneza.geo.dao.ejb3;

import java.util.List;

import javax.persistence.EntityManager;

import ru.cyneza.geo.dao.BinaryFileInDbDao;
import ru.cyneza.geo.models.BinaryFileInDb;

public class EJB3BinaryFileInDbDao extends EJB3Dao<BinaryFileInDb> implements BinaryFileInDbDao {
	public EJB3BinaryFileInDbDao() {}

	public EJB3BinaryFileInDbDao(EntityManager entityManager) { super(entityManager); }

	@Override public Class<BinaryFileInDb> getPersitentClass() { return BinaryFileInDb.class; }

	@Override
	public List<BinaryFileInDb> findAdvertismentFilesForOrganization(Long organizationId) {
		// Each file is listed once even when several positions share it.
		return createQueryWithParams(
			"select distinct f from WithFilePosition p, IN(p.order) o, IN(p.file) f where p.order.organization.id = :orgId"
		).setParameter("orgId", organizationId).getResultList();
	}
}
