/*
 * Encodes a WebTown as its key for the client, and decodes a key by querying WebTown rows through
 * the DAO for that key.
 */
package ru.cyneza.geo.web.coretapesry;

import com.googlecode.telvelix.dao.DaoManager;

import java.util.List;

import org.apache.tapestry5.ValueEncoder;

import ru.cyneza.geo.models.playbill.WebTown;

public class WebTownValueEncoder implements ValueEncoder<WebTown> {
	private DaoManager daoManager;

	public WebTownValueEncoder(DaoManager daoManager) {
		this.daoManager = daoManager;
	}

	@Override
	public String toClient(WebTown value) {
		return value == null ? null : String.valueOf(value.getKey());
	}

	@Override
	public WebTown toValue(String clientValue) {
		List<WebTown> list = daoManager.getGenericDao().findAllByProperty(
				WebTown.class, "key", clientValue);
		// Returns the town only when exactly one row has the key. Zero or several matches, or a
		// null client value, give null.
		return clientValue == null ? null : list.size() == 1 ? list.get(0)
				: null;
	}
}
