package ru.cyneza.geo.dao;

import java.util.Date;
import java.util.List;

import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.UrlAliases;

/**
 * DAO for URL aliases of organizations.
 */
public interface AliasDao extends com.googlecode.telvelix.dao.Dao<Long, UrlAliases> {
    /*Поиск организаций без синонимов*/
    List<Organization> findRootOrganizationInRSBranchNoAlias(Long townId, UrlAliases.AppName appName
    );

    /**
     * Root organizations in the branch changed after the date, so their aliases can be refreshed.
     */
    List<Organization> findChangedOrganizationAfterDateInBranch(Date date, Long townId);

    /**
     * Удаление синонимов, значения которых отсутствуют в соответствующей коллекции (пример, значение RootOrganization отсутствует в коллекции файтлов)
     *
     * @return count delete synonims
     */
    Integer deleteUnusedAliases();

    /**
     * Returns a count of aliases linked to root organizations.
     */
    Integer aliasesToRootOrganization();
}
