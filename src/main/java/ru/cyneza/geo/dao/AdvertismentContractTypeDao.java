package ru.cyneza.geo.dao;

import java.util.List;

import ru.cyneza.geo.models.advertisment.AdvertismentContractType;

/**
 * DAO for advertising contract types, filtered per branch by webTown id.
 */
public interface AdvertismentContractTypeDao extends Dao<AdvertismentContractType> {

    /**
     * Найти все неархивные типы контрактов для указанного филиала
     */
    List<AdvertismentContractType> findNotArchive(Long webTownId);

    /**
     * Получить все типы контрактов для указанного филиала, кроме архивных,
     * которые не типизированы
     */
    List<AdvertismentContractType> getForBranch(Long webTownId);

}
