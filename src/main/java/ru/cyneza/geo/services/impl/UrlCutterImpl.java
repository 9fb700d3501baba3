/*
 * Stores short links that map a key to a full URL. The public link is built as global context,
 * then the go-link path, a slash and the key.
 */
package ru.cyneza.geo.services.impl;

import com.googlecode.telvelix.dao.DaoManager;

import ru.cyneza.geo.dao.UrlCutterDao;
import ru.cyneza.geo.models.urlReduction.ShortLink;
import ru.cyneza.geo.services.PortalConstants;
import ru.cyneza.geo.services.UrlCutter;
import ru.cyneza.utils.I18NUtils;

public class UrlCutterImpl implements UrlCutter {

	private DaoManager daoManager;
	private PortalConstants portalConstants;

	public UrlCutterImpl(DaoManager daoManager, PortalConstants portalConstants) {
		this.daoManager = daoManager;
		this.portalConstants = portalConstants;
	}

	@Override
	public String saveUrl(String url, String key) {
		// The key is transliterated and its spaces are then replaced by underscores before it is
		// used as the link id.
		String engKey = I18NUtils.translitRussian(key);
		engKey = engKey.replace(" ", "_");

		// If the key is already taken, this falls back to saving under a generated id, so the
		// returned link may not contain the requested key.
		if (daoManager.getGenericDao().findById(ShortLink.class, engKey) != null)
			return saveUrl(url);

		ShortLink shortLink = new ShortLink();
		shortLink.setUrl(url);
		shortLink.setId(engKey);
		daoManager.begin();
		daoManager.getDao(UrlCutterDao.class).save(shortLink, engKey);
		daoManager.commit();

		return portalConstants.getGlobalContext() + portalConstants.getGoLink() + "/" + engKey;
	}

	@Override
	public String saveUrl(String url) {
		ShortLink shortLink = new ShortLink();
		shortLink.setUrl(url);

		daoManager.begin();
		// The id is assigned during save, so it is read only after the commit.
		daoManager.getDao(UrlCutterDao.class).save(shortLink);
		daoManager.commit();

		return portalConstants.getGlobalContext() + portalConstants.getGoLink() + "/" + shortLink.getId();
	}

	@Override
	public String getUrl(String key) {
		ShortLink shortLink = daoManager.getGenericDao().findById(ShortLink.class, key);

		// An unknown key gives null.
		return shortLink != null ? shortLink.getUrl() : null;
	}
}
