/*
 * Holds cabinet constants as a key-value cache that is loaded once from the database when the
 * service is built. Reads come only from that in-memory map, so rows changed elsewhere later are
 * not seen. put writes through: it updates or creates the stored constant, then updates the cache.
 */
package ru.cyneza.geo.services.impl;

import com.googlecode.telvelix.dao.DaoManager;
import com.googlecode.telvelix.dao.filter.DefaultFilter;
import com.googlecode.telvelix.models.Constant;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.cyneza.geo.services.CabinetConstants;
import ru.cyneza.geo.web.widgets.constants.CabinetConstant;

public class CabinetConstantsImpl implements CabinetConstants {
	private final DaoManager daoManager;
	private final Map<String,String> constantsMap = new HashMap<String, String>();

	public CabinetConstantsImpl(DaoManager daoManager) {
		this.daoManager = daoManager;
		List<? extends Constant> constants = daoManager.getGenericDao().findAll(CabinetConstant.class);
		for (Constant constant : constants) {
			// With duplicate ids, the last one returned by findAll wins.
			constantsMap.put(constant.getId(), constant.getValue());
		}
	}
	
	@Override
	public boolean contains(String key) {
		return constantsMap.containsKey(key);
	}

	@Override
	public String get(String key) {
		return constantsMap.get(key);
	}

	@Override
	public String put(String key, String value) {
		// The search is over all Constant rows with this id, not only CabinetConstant ones.
		List<Constant> consts = daoManager.getGenericDao().findAll(Constant.class,
				new DefaultFilter().eq("id", key));
		if(consts.isEmpty()) {
			Constant constant = newConstantInstance();
			constant.setId(key);
			constant.setValue(value);
			daoManager.getGenericDao().save(constant);
		} else {
			// Only the first match is changed, and no explicit save is made for an existing row.
			consts.get(0).setValue(value);
		}
		// Returns the previous cached value, or null if the key was not cached.
		return constantsMap.put(key, value);
	}
	
	protected Constant newConstantInstance() {
		try {
			return CabinetConstant.class.newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
