/*
 * Reads and writes string settings stored as Configuration rows found by their key property.
 * getValue returns the first matching row's value or null. setValue updates the first matching
 * row, or creates one, and saves it inside its own begin and commit.
 */
package ru.cyneza.geo.services.impl;

import com.googlecode.telvelix.dao.DaoManager;

import java.util.List;

import ru.cyneza.geo.models.Configuration;
import ru.cyneza.geo.services.ConfigurationKeyValueService;

public class ConfigurationKeyValueServiceImpl implements ConfigurationKeyValueService {
	private final DaoManager daoManager;

	public ConfigurationKeyValueServiceImpl(DaoManager daoManager) {
		this.daoManager = daoManager;
	}

	@Override
	public String getValue(String key) {
		List<Configuration> list = daoManager.getGenericDao().findAllByProperty(Configuration.class, "key", key);
		// A null list and an empty list both mean the key is unset.
		if(list != null && !list.isEmpty()) {
			return list.get(0).getValue();
		}
		return null;
	}

	@Override
	public void setValue(String key, String value) {
		List<Configuration> list = daoManager.getGenericDao().findAllByProperty(Configuration.class, "key", key);
		// The new row is used only when no row has this key; with duplicates, only the first is
		// changed.
		Configuration configuration = new Configuration();
		if(list != null && !list.isEmpty()) {
			configuration = list.get(0);
		}
		configuration.setKey(key);
		configuration.setValue(value);
		daoManager.begin();
		daoManager.getGenericDao().save(configuration);
		daoManager.commit();
	}
}
