/*
 * Finds DomenName records by organization id or by name. Names are compared case-insensitively,
 * and lookups return either the first match or all matches.
 */
package ru.cyneza.geo.dao.dalbeno.hibernate;

import com.googlecode.telvelix.dao.hibernate.DaoHibernate;

import java.util.List;

import org.apache.commons.lang.StringUtils;

import ru.cyneza.geo.DomenNameDao;
import ru.cyneza.geo.models.organization.DomenName;

@Deprecated
public class DomenNameDaoHibernate extends DaoHibernate<Long, DomenName> implements DomenNameDao
{
	@Override
	public Class<DomenName> getPersitentClass()
	{
		return DomenName.class;
	}

	@Override
	public DomenName getDomenNameByOrganization(long orgId)
	{
		List<DomenName> list = getEntityManager().createQuery("from DomenName where organization.id=?")
			.setParameter(1, orgId)
			.getResultList();
		return firstOrNullCheck(list);
	}

	@Override
	public DomenName getDomenByName(String name) {
		// A null or empty name returns null before any query runs.
		if (StringUtils.isEmpty( name ))
			return null;
		// Both sides are lowercased, so "Shop" and "shop" match. The value fills positional
		// parameter 1.
		List<DomenName> list = getEntityManager()
				.createQuery("from DomenName where lower(name)=?")
				.setParameter(1, name.toLowerCase())
				.getResultList();
		return firstOrNullCheck( list );
	}
	
	@Override
	public List<DomenName> getDomensByName(String name) {
		// A null or empty name returns null here, not an empty list.
		if (StringUtils.isEmpty( name ))
			return null;
		// Uses the same case-insensitive match as getDomenByName, but returns every match, sorted
		// by name.
		return getEntityManager()
				.createQuery("from DomenName where lower(name)=? order by name")
				.setParameter(1, name.toLowerCase())
				.getResultList();
	}
}
