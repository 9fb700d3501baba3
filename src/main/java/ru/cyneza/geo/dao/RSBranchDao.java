/*
 * Declares branch data access. It covers name and id lookups, branch resolution from town parts,
 * town ids or coordinates, WebTown lookups by town, key or IP, and lists of users, organizations
 * and enabled entries.
 */
package ru.cyneza.geo.dao;

import java.util.List;

import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.models.User;
import ru.cyneza.geo.models.geoobject.Town;
import ru.cyneza.geo.models.playbill.WebTown;

public interface RSBranchDao extends Dao<RSBranch> {
    List<RSBranch> findAllByNameStartWith(String query);

    List<RSBranch> findAllByName(String query);

    List<RSBranch> findAllByIds(List<Long> ids);

    /**
     * Takes the town as a list of string parts rather than an id, unlike findByMainTown and
     * findByTown.
     */
    RSBranch findForTown(List<String> townPart);

    RSBranch findByMainTown(long townId);

    RSBranch findByTown(long townId);

    RSBranch findForCoordinate(double latitude, double longitude);

    WebTown findWebTownByTown(long townId);

    WebTown findWebTownByKey(String key);

    List<User> findAllInBranch(long branchId);

    List<User> findAllInBranchWithRole(long branchId, long roleId);

    List<Organization> findAllOrganizationsInBranch(Long branchId);

    List<WebTown> findAllEnabled();

    List<RSBranch> findAllEnabledBranch();

    Long getOrganizationCountByBranchAndTag(Long tagId, Long branchId);

    List<Town> findByNameLike(RSBranch rsBranch, String townName);

    int getIpBaseCount();

    WebTown findWebTownByIp(String s);
}
