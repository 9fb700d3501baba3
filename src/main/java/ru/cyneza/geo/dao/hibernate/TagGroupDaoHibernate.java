/*
 * Walks the tag group tree one level at a time and searches tags by name prefix.
 */
package ru.cyneza.geo.dao.hibernate;

import com.googlecode.telvelix.dao.hibernate.DaoHibernate;

import java.util.List;

import ru.cyneza.geo.dao.TagGroupDao;
import ru.cyneza.geo.models.Tag;
import ru.cyneza.geo.models.TagGroup;

public class TagGroupDaoHibernate extends DaoHibernate<Long, TagGroup> implements
		TagGroupDao {

	/**
	 * A null group asks for the root level. It needs its own 'is null' query because comparing
	 * parent with a null parameter matches no rows in SQL.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<TagGroup> getChilds(TagGroup tagGroup) {
		if (tagGroup == null) {
			return getEntityManager().createQuery(
					"from TagGroup where parent is null order by name")
					.getResultList();
		}
		return getEntityManager()
				.createQuery("from TagGroup where parent = :parent order by name")
				.setParameter("parent", tagGroup).getResultList();

	}

	/**
	 * Runs a case-insensitive prefix match over all tags: 'Ab' becomes the pattern 'ab%'. Any '%'
	 * or '_' typed by the caller acts as a LIKE wildcard.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Tag> getFreeTags(String nameLike) {
		return getEntityManager()
				.createQuery(
						"select t from Tag t where lower(t.name) like :name order by t.name")
				.setParameter("name", nameLike.toLowerCase() + "%")
				.getResultList();
	}

	@Override
	public Class<TagGroup> getPersitentClass() {
		return TagGroup.class;
	}
}
