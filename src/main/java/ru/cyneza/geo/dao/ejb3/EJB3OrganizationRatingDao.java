package ru.cyneza.geo.dao.ejb3;

import javax.persistence.EntityManager;

import ru.cyneza.geo.dao.OrganizationRatingDao;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.OrganizationRating;

/**
 * DAO of the organization ratings kept on the desktop.
 */
public class EJB3OrganizationRatingDao extends EJB3Dao<OrganizationRating> implements OrganizationRatingDao {

    /**
     * The entity manager is passed to the EJB3Dao superclass, which the lookups below use through
     * getEntityManager.
     */
    public EJB3OrganizationRatingDao(EntityManager entityManager) {
        super(entityManager);
    }

    @Override
    public Class<OrganizationRating> getPersitentClass() {
        return OrganizationRating.class;
    }

    @Override
    public OrganizationRating findRatingByOrganization(long organizationId) {
        // Null when the organization has no rating. If several exist, only the first returned row
        // is used.
        return firstOrNull(findAllByProperty("organization.id", organizationId));
    }

    /**
     * results[0] is the positive and results[1] the negative count; mayPublish marks the
     * organization as voted, a later merge without it keeps the mark.
     */
    @Override
    public void mergeRatingOfOrganization(long organizationId, Integer[] results, boolean mayPublish) {
        OrganizationRating rating = findRatingByOrganization(organizationId);
        if (rating == null) {
            rating = new OrganizationRating();
            // EntityManager.find returns null for an unknown id, so a new rating can be merged
            // with no organization.
            rating.setOrganization(getEntityManager().find(Organization.class, organizationId));
        }
        // results must have at least two elements, or this throws before anything is merged.
        rating.setValue(results[0]);
        rating.setValueMinus(results[1]);
        if (mayPublish) {
            rating.setVoted(Boolean.TRUE);
        }
        merge(rating);
    }
}
