/*
 * Short-link data access on the telvelix Dao, keyed by String rather than Long.
 */
package ru.cyneza.geo.dao;

import ru.cyneza.geo.models.urlReduction.ShortLink;

public interface UrlCutterDao extends com.googlecode.telvelix.dao.Dao<String, ShortLink> {
}
