package ru.cyneza.geo.dao;

import ru.cyneza.geo.models.settings.CurrentSetting;
import ru.cyneza.geo.models.settings.Settings;

/**
 * Deprecated holder of the current settings profile.
 */
@Deprecated
public interface CurrentSettingDao extends Dao<CurrentSetting> {

    /**
     * Возвращает синглетон
     */
    public CurrentSetting currentSettingInstance();

    /**
     * Возвращает текущие настройки
     */
    public Settings findCurrentSettings();

    /**
     * Сохраняет текущий профиль на сервере
     */
    public void saveCurrentSettingProfile(String currentProfileName);
}
