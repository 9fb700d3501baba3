/*
 * Keeps the set of favorite organizations through the desktop DAO layer, creating a fresh DAO
 * manager for each call and closing it before returning. Writes run between begin and commit, and
 * their exceptions are logged and swallowed, so callers get no signal of failure. The two read
 * methods run without a transaction and let exceptions propagate.
 */
package ru.cyneza.geo.managers;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.dao.DaoManagerDesktop;
import ru.cyneza.geo.dao.DaoManagerFactory;
import ru.cyneza.geo.dao.FavoritesDao;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.OrganizationFavorite;

public class OrganizationFavoritesManager {
	private final Logger logger = LoggerFactory.getLogger(getClass());
	private DaoManagerFactory daoManagerFactory;
	
	public void add(Organization organization) {
		try {
			DaoManagerDesktop dm = getDaoManagerFactory().createDaoManager();
			dm.begin();
			OrganizationFavorite organizationFavorite = new OrganizationFavorite();
			// The favorite references the organization as returned by this manager's organization
			// DAO, not the instance passed in.
			organizationFavorite.setOrganization(dm.getOrganizationDao().reload(organization));
			dm.save(organizationFavorite);
			dm.commit();
			dm.close();
		} catch (Exception e) {
			logger.error("Error while persist organization as favorite: {}", e.getMessage());
		}
	}
	
	public boolean isFavorite(Organization organization) {
		DaoManagerDesktop dm = getDaoManagerFactory().createDaoManager();
		// Favorites are matched on their organization property; a null result means the
		// organization is not a favorite.
		OrganizationFavorite found = dm.getFavoritesDao().findFavorite(OrganizationFavorite.class, "organization", organization);
		dm.close();
		return found != null;
	}
	
	public int getFavoritesCount() {
		// Loads every favorite just to count them.
		DaoManagerDesktop dm = getDaoManagerFactory().createDaoManager();
		int count = dm.findAll(OrganizationFavorite.class).size();
		dm.close();
		return count;
	}
	
	public void remove(Organization organization) {
		try {
			DaoManagerDesktop dm = getDaoManagerFactory().createDaoManager();
			dm.begin();
			FavoritesDao favoritesDao = dm.getFavoritesDao();
			// Looks up the favorite by its organization property and removes it inside the same
			// transaction.
			favoritesDao.remove(favoritesDao.findFavorite(OrganizationFavorite.class, "organization", organization));
			dm.commit();
			dm.close();
		} catch (Exception e) {
			logger.error("Error while removing organization from favorite: {}", e.getMessage());
		}
	}
	
	public void removeAll() {
		try {
			DaoManagerDesktop dm = getDaoManagerFactory().createDaoManager();
			dm.begin();
			dm.removeAll(OrganizationFavorite.class);
			dm.commit();
			dm.close();
		} catch (Exception e) {
			logger.error("Error while clearing favorites: {}", e.getMessage());
		}
	}
	
	public DaoManagerFactory getDaoManagerFactory() {
		return daoManagerFactory;
	}

	public void setDaoManagerFactory(DaoManagerFactory daoManagerFactory) {
		this.daoManagerFactory = daoManagerFactory;
	}
}
