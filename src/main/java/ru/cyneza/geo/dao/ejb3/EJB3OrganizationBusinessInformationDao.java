/*
 * Reads and creates the OrganizationBusinessInformation record for an organization.
 * getForOrganization returns the first row matching the organization id through firstOrNullCheck.
 * createDefault builds a new record for the organization found by id, fills in the preset position
 * and reason-for-action texts, and saves it.
 */
package ru.cyneza.geo.dao.ejb3;

import javax.persistence.EntityManager;

import ru.cyneza.geo.dao.OrganizationBusinessInformationDao;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.OrganizationBusinessInformation;

public class EJB3OrganizationBusinessInformationDao extends
        EJB3Dao<OrganizationBusinessInformation> implements
        OrganizationBusinessInformationDao {

    /**
     * Default values written by createDefault into every new record.
     */
    private static final String DEFAULT_POSITION = "директор";
    private static final String DEFAULT_REASON_FOR_ACTION = "действующий на основании устава";

    public EJB3OrganizationBusinessInformationDao() {
    }

    public EJB3OrganizationBusinessInformationDao(EntityManager entityManager) {
        super(entityManager);
    }

    @Override
    public Class<OrganizationBusinessInformation> getPersitentClass() {
        return OrganizationBusinessInformation.class;
    }

    @Override
    public OrganizationBusinessInformation getForOrganization(Long organizationId) {
        // The query binds the id as a named parameter and passes the whole result list to
        // firstOrNullCheck, which picks the returned record.
        return (OrganizationBusinessInformation) firstOrNullCheck( //
                createQueryWithParams( //
                        "from OrganizationBusinessInformation where organization.id = :id") //
                        .setParameter("id", organizationId) //
                        .getResultList() //
        );
    }

    @Override
    public OrganizationBusinessInformation createDefault(Long organizationId) {
        OrganizationBusinessInformation result = new OrganizationBusinessInformation();
        // find returns null for an unknown id, and the record is then saved without an
        // organization.
        result.setOrganization(getEntityManager().find(Organization.class, organizationId));
        result.setPosition(DEFAULT_POSITION);
        result.setReasonForAction(DEFAULT_REASON_FOR_ACTION);
        // Saved before returning, so the caller receives a persisted record.
        save(result);
        return result;
    }
}
