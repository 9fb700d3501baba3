package ru.cyneza.geo.dao;

import java.util.List;

import ru.cyneza.geo.models.BinaryFileInDb;

/**
 * DAO for files stored in the database.
 */
public interface BinaryFileInDbDao extends Dao<BinaryFileInDb> {

    /**
     * Найти все файлы, связанные с рекламой, для указанной организации
     */
    List<BinaryFileInDb> findAdvertismentFilesForOrganization(Long organizationId);

}
