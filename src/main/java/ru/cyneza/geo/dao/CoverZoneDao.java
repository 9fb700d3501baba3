package ru.cyneza.geo.dao;

import java.util.List;

import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.coverzone.CoverGroupType;
import ru.cyneza.geo.models.coverzone.CoverObject;

/**
 * DAO for coverage zones of organizations.
 */
public interface CoverZoneDao extends com.googlecode.telvelix.dao.Dao<Long, CoverObject> {

    /**
     * Получить все покрытия для организации и определенного типа
     */
    List<CoverObject> find(Organization organization, CoverGroupType coverType);

    /**
     * Удалить покрытия для определенной группы
     */
    void deleteCoverZoneGroup(CoverGroupType coverType);


    /**
     * All coverage of the organization, whatever the group type.
     */
    List<CoverObject> find(Organization organization);
}
