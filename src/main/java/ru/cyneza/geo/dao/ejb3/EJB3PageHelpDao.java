/*
 * Finds the help entry of a page by matching its address without regard to case, e.g. "/Map"
 * matches a stored "/map". A null address gives null without a query. The base-class
 * firstOrNullWarn reduces the result list to one entry.
 */
package ru.cyneza.geo.dao.ejb3;

import javax.persistence.EntityManager;

import ru.cyneza.geo.dao.PageHelpDao;
import ru.cyneza.geo.models.PageHelp;

public class EJB3PageHelpDao extends EJB3Dao<PageHelp> implements PageHelpDao {

	public EJB3PageHelpDao() {
		super();
	}

	public EJB3PageHelpDao(EntityManager entityManager) {
		super(entityManager);
	}

	@Override
	public Class<PageHelp> getPersitentClass() {
		return PageHelp.class;
	}

	@Override
	public PageHelp getForPage(String address) {
		if (address == null)
			return null;

		return (PageHelp) firstOrNullWarn(createQueryWithParams("from PageHelp h where lower(h.page) = :addr")
				.setParameter("addr", address.toLowerCase())
				.getResultList());
	}
}
