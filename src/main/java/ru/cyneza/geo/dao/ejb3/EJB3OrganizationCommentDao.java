/*
 * Treats the first OrganizationComment found for an organization id as that organization's
 * comment. saveComment overwrites its text or, when none exists, persists a new comment linked to
 * the organization. getComment returns that text, or null when no comment exists.
 */
package ru.cyneza.geo.dao.ejb3;

import javax.persistence.EntityManager;

import ru.cyneza.geo.dao.OrganizationCommentDao;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.advertisment.OrganizationComment;

public class EJB3OrganizationCommentDao extends EJB3Dao<OrganizationComment> implements OrganizationCommentDao {

    public EJB3OrganizationCommentDao() {
    }

    public EJB3OrganizationCommentDao(EntityManager entityManager) {
        super(entityManager);
    }

    @Override
    public Class<OrganizationComment> getPersitentClass() {
        return OrganizationComment.class;
    }

    @Override
    public void saveComment(Long organizationId, String text) {
        OrganizationComment object = (OrganizationComment) firstOrNull( //
                 createQueryWithParams( //
                        "from OrganizationComment where organization.id = :id") //
                        .setParameter("id", organizationId) //
                        .getResultList() //
        );

        // No comment exists yet, so one is created, linked to the organization looked up by id,
        // and persisted.
        if (object == null) {
           object = new OrganizationComment();
           Organization organization = getEntityManager().find(Organization.class, organizationId);
           object.setOrganization(organization);
           object.setText(text);
           getEntityManager().persist(object);
        }

        // For an existing comment the change relies on the entity being managed and is written
        // when the persistence context flushes; for a new one this repeats the text set above.
        object.setText(text);
    }

    @Override
    public String getComment(Long organizationid) {
        OrganizationComment object = (OrganizationComment) firstOrNull( //
                createQueryWithParams( //
                        "from OrganizationComment where organization.id = :id") //
                        .setParameter("id", organizationid) //
                        .getResultList() //
        );

        // Null means no comment row exists for the organization.
        return object == null ? null : object.getText();
    }
}
