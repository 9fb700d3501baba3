/*
 * Reads blog posts, either for one organization or for all organizations in a town, newest first.
 */
package ru.cyneza.geo.dao.ejb3;

import java.util.List;

import javax.persistence.EntityManager;

import ru.cyneza.geo.dao.BlogPostDao;
import ru.cyneza.geo.models.social.BlogPost;

public class EJB3BlogPostDao extends EJB3Dao<BlogPost> implements BlogPostDao {
	private static final long serialVersionUID = 1L;

	public EJB3BlogPostDao() { }

	public EJB3BlogPostDao(EntityManager entityManager) { super(entityManager); }

	@Override public Class<BlogPost> getPersitentClass() { return BlogPost.class; }

	@Override
	public List<BlogPost> findForOrganization(long organizationId) {
		// Sorted by createdAt with the newest first; no row limit is applied.
		return getEntityManager()
			.createQuery("from BlogPost where organization.id=?1 order by createdAt DESC")
			.setParameter(1, organizationId).getResultList();
	}

	@Override
	public List<BlogPost> findLatestForOrganizations(Long townId) {
		// The argument is a town id: posts from every organization whose building is in that town,
		// newest first, with no limit.
		return createQueryWithParams("from BlogPost where organization.building.town.id = :town order by createdAt DESC").setParameter("town", townId).getResultList();
	}
}
