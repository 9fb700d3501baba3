/*
 * Hibernate DAO for ShortLink entities keyed by String ids; the generic base does all the work
 * apart from naming the persistent class.
 */
package ru.cyneza.geo.dao.hibernate;

import com.googlecode.telvelix.dao.hibernate.DaoHibernate;

import ru.cyneza.geo.dao.UrlCutterDao;
import ru.cyneza.geo.models.urlReduction.ShortLink;

public class UrlCutterDaoHibernate extends DaoHibernate<String, ShortLink> implements UrlCutterDao {

    @Override
    public Class<ShortLink> getPersitentClass() {
        return ShortLink.class;
    }
}
