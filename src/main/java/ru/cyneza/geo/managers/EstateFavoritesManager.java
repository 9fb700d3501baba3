/*
 * Saves, checks, counts and clears favorite estates in the local database through DAO managers
 * made by the injected factory. Each method opens its own DaoManagerDesktop; the writing methods
 * wrap their work in begin and commit, and the reading ones use no transaction. Before any lookup
 * or save, the estate's estateId is copied from its server response, so favorites are matched by
 * that id. The writing methods log exceptions and return normally, while isFavorite and
 * getFavoritesCount let them propagate.
 */
package ru.cyneza.geo.managers;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.dao.DaoManagerDesktop;
import ru.cyneza.geo.dao.DaoManagerFactory;
import ru.cyneza.geo.dao.FavoritesDao;
import ru.cyneza.geo.models.estate.EstateDesktop;

public class EstateFavoritesManager {

    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    private DaoManagerFactory daoManagerFactory;

    public void saveAsFavorite(EstateDesktop estate) {

        try {

            DaoManagerDesktop dm = getDaoManagerFactory().createDaoManager();

            dm.begin();

            estate.setEstateId(estate.getEstateResponse().getEstateId());

            // The building and organization are replaced by whatever their DAOs reload inside this
            // transaction before the estate itself is saved.
            estate.setBuilding(dm.getBuildingDao().reload(estate.getBuilding()));
            estate.setOrganization(dm.getOrganizationDao().reload(estate.getOrganization()));

            dm.save(estate);
            dm.commit();
            dm.close();

        } catch (Exception e) {
            logger.error("Error while persist estate as favorite: {}", e.getMessage());
        }

    }

    public void removeFavorite(EstateDesktop estate) {

        try {

            estate.setEstateId(estate.getEstateResponse().getEstateId());

            DaoManagerDesktop dm = getDaoManagerFactory().createDaoManager();
            dm.begin();

            final FavoritesDao favoritesDao = dm.getFavoritesDao();
            favoritesDao.remove(
                    favoritesDao.findFavorite(EstateDesktop.class, "estateId", estate.getEstateId()));

            dm.commit();
            dm.close();

            // The local id is cleared only after the commit, so a failed removal leaves the estate
            // still carrying its id.
            estate.setId(null);

        } catch (Exception e) {
            logger.error("Error while remove estate from favorites: {}", e.getMessage());
        }

    }

    public boolean isFavorite(EstateDesktop favorite) {
        favorite.setEstateId(favorite.getEstateResponse().getEstateId());
        DaoManagerDesktop dm = getDaoManagerFactory().createDaoManager();
        EstateDesktop found = dm.getFavoritesDao().findFavorite(EstateDesktop.class, "estateId", favorite.getEstateId());
        dm.close();
        return found != null;
    }

    public int getFavoritesCount() {
        DaoManagerDesktop dm = getDaoManagerFactory().createDaoManager();
        // Counts by loading every favorite estate and taking the list size.
        int count = dm.findAll(EstateDesktop.class).size();
        dm.close();
        return count;
    }

    public void removeAll() {

        try {

            DaoManagerDesktop dm = getDaoManagerFactory().createDaoManager();

            dm.begin();

            dm.removeAll(EstateDesktop.class);

            dm.commit();
            dm.close();

        } catch (Exception e) {
            logger.error("Error while clear estate`s favorites: {}", e.getMessage());
        }

    }

    public DaoManagerFactory getDaoManagerFactory() {
        return daoManagerFactory;
    }

    public void setDaoManagerFactory(DaoManagerFactory daoManagerFactory) {
        this.daoManagerFactory = daoManagerFactory;
    }
}
