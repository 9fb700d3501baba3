/*
 * Deprecated data-access contract for ApplicationSettings, with one lookup that returns the
 * database settings.
 */
package ru.cyneza.geo.dao;

import ru.cyneza.geo.models.settings.ApplicationSettings;

@Deprecated
public interface ApplicationSettingsDao extends Dao<ApplicationSettings> {

    /**
     * Возвращает настройки базы
     */
    public ApplicationSettings findApplicationSettings();

}
