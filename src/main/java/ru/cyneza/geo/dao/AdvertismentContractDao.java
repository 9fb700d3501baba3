package ru.cyneza.geo.dao;

import java.util.List;

import ru.cyneza.geo.models.advertisment.AdvertismentContract;
import ru.cyneza.geo.models.advertisment.AdvertismentStatus;

/**
 * DAO for advertising contracts of organizations.
 */
public interface AdvertismentContractDao extends Dao<AdvertismentContract> {

    /**
     * Найти все контракты для организации
     */
    List<AdvertismentContract> findForOrganization(Long organizationId);

    /**
     * Получить активный на данный момент контракт организации
     */
    AdvertismentContract getActive(Long organizationId);

    /**
     * Сохранить контракт с указанным статусом
     */
    void saveContract(AdvertismentContract contract, AdvertismentStatus status);

}
