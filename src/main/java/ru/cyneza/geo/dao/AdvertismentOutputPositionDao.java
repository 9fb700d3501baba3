package ru.cyneza.geo.dao;

import ru.cyneza.geo.models.advertisment.position.AdvertismentOutputPreferences;

/**
 * DAO for per-position settings that control how directory data is output.
 */
public interface AdvertismentOutputPositionDao
        extends com.googlecode.telvelix.dao.Dao<Long, AdvertismentOutputPreferences> {

    /**
     * Возвращает настройки вывода данных из справочника для позиции с указанным именем
     */
    public AdvertismentOutputPreferences getPreferencesByPosition(String positionName);

}
