/*
 * Deprecated DAO over DomenName records, adding lookup by organization id, a single match by name,
 * and all matches by name.
 */
package ru.cyneza.geo;

import com.googlecode.telvelix.dao.Dao;

import java.util.List;

import ru.cyneza.geo.models.organization.DomenName;

@Deprecated
public interface DomenNameDao extends Dao<Long, DomenName> {
    public DomenName getDomenNameByOrganization(long organizationId);

    public DomenName getDomenByName(String domen);

    public List<DomenName> getDomensByName(String domen);
}
