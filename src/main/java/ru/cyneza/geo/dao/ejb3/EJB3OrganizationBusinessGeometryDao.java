/*
 * Persistence access for OrganizationBusinessGeometry records, with a single query that selects
 * them by owning organization and numeric type.
 */
package ru.cyneza.geo.dao.ejb3;

import java.util.List;

import javax.persistence.EntityManager;

import ru.cyneza.geo.dao.OrganizationBusinessGeometryDao;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.OrganizationBusinessGeometry;

public class EJB3OrganizationBusinessGeometryDao extends EJB3Dao<OrganizationBusinessGeometry>
        implements OrganizationBusinessGeometryDao {

    private static final long serialVersionUID = 1L;

    public EJB3OrganizationBusinessGeometryDao() {
    }

    public EJB3OrganizationBusinessGeometryDao(EntityManager entityManager) {
        super(entityManager);
    }

    @Override
    public Class<OrganizationBusinessGeometry> getPersitentClass() {
        return OrganizationBusinessGeometry.class;
    }

    @Override
    public List<OrganizationBusinessGeometry> findAllBuisnessGeometry(Organization organization,
            int type) {
        // Both conditions must hold: the organization is bound as an entity parameter and the type
        // as an int, and an empty list comes back when nothing matches.
        return getEntityManager()
                .createQuery("SELECT og FROM OrganizationBusinessGeometry og"
                        + " where og.organization=?1 and og.type=?2")
                .setParameter(1, organization).setParameter(2, type).getResultList();
    }
}
