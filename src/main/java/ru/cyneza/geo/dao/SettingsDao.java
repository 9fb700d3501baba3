/*
 * Deprecated settings data access: it reads settings by profile name and saves stored settings.
 */
package ru.cyneza.geo.dao;

import ru.cyneza.geo.models.settings.Settings;

@Deprecated
public interface SettingsDao extends Dao<Settings> {
		Settings getProfileSettings(String profile);

		void saveStoredSettings(Settings settings);
}
