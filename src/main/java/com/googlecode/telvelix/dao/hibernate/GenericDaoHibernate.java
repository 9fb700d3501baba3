/*
 * Provides finders, counters and deletes keyed by an entity class, built on the inherited
 * Hibernate DAO helpers and bound to the EntityManager given at construction. Queries are built
 * either as HQL strings with the entity class name filled in, or as Hibernate Criteria. Criteria
 * queries pass through the inherited apply...IfNeed steps for order, filter, limit and offset
 * before list or a row-count projection runs. The five interface methods that take no Class throw
 * UnsupportedOperationException, so callers must use the overloads that take one.
 */
package com.googlecode.telvelix.dao.hibernate;

import com.googlecode.telvelix.dao.GenericDao;
import com.googlecode.telvelix.dao.Order;
import com.googlecode.telvelix.dao.filter.Filter;
import com.googlecode.telvelix.models.EntityBean;

import java.io.Serializable;
import java.util.List;

import javax.persistence.EntityManager;

import org.hibernate.Criteria;
import org.hibernate.criterion.Projections;

public class GenericDaoHibernate extends DaoHibernate implements GenericDao {

	public GenericDaoHibernate(EntityManager entityManager) {
		setEntityManager(entityManager);
	}
	
	@Override
	public Class<EntityBean<Serializable>> getPersitentClass() {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<EntityBean<?>> findAll() {
		throw new UnsupportedOperationException();
	}

	@Override
	public EntityBean<Serializable> findById(Serializable id) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void removeById(Serializable id) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void removeAll() {
		throw new UnsupportedOperationException();
	}

	@Override
	public <T> T findById(Class<T> clazz, Serializable id) {
		return (T) super.findByIdImpl(clazz, id);
	}

	@Override
	public <T> List<T> findAll(Class<T> clazz) {
		return super.findAllImpl(clazz);
	}

	@Override
	public <T> List<T> findAll(Class<T> clazz, int limit) {
		return super.findAllImpl(clazz, limit);
	}

	@Override
	public <T> List<T> findAll(Class<T> clazz, int limit, int offset) {
		return super.findAllImpl(clazz, limit, offset);
	}

	@Override
	public void removeAll(Class<?> clazz) {
		// Issues one bulk delete statement for the whole class instead of loading and removing
		// entities one by one.
		createUpdateQueryH("delete from %s", clazz.getName()).executeUpdate();
	}

	@Override
	public void remove(Class<?> clazz, Serializable id) {
		createUpdateQuery("delete from %s where id = :id", clazz.getName())
				.setParameter("id", id)
				.executeUpdate();
	}

	@Override
	public void removeEntity(Class<?> clazz, Serializable id) {
		// Unlike remove, this loads the entity and deletes it through the EntityManager, so JPA
		// cascades and lifecycle callbacks apply.
		getEntityManager().remove(findById(clazz, id));
	}

	@Override
	public <T> List<T> findAll(Class<T> clazz, Filter filter) {
		// Unlike the other Criteria finders, this one also runs prepareCriteria, may mark the
		// query cacheable, and applies no ordering.
		Criteria criteria = createCriteria(clazz);
		prepareCriteria(criteria);
		applyFilterIfNeed(clazz, filter, criteria);
		return setCacheableIfNeed(criteria).list();
	}

	@Override
	public <E> List<E> findAllByProperty(Class<E> clazz, String property, Object value) {
		return createReadQueryH("from %s where %s = :value", clazz.getName(), property)
				.setParameter("value", value)
				.list();
	}

	@Override
	public <E> List<E> findAllByPropertyStartWith(Class<E> clazz, String property,
			String value) {
		// The prefix is lower-cased and gets a trailing % wildcard unless it already ends with
		// one, e.g. "Ab" becomes "ab%". It is matched against lower(property), so case is ignored;
		// a null value throws NullPointerException here.
		value = value.toLowerCase();
		if (!value.endsWith("%"))
			value += "%";
		
		return createReadQueryH("from "+ clazz.getName() +" where lower(" 
							+ property + ") like :value")
				.setParameter("value", value)
				.list();
	}

	@Override
	public <T> List<T> resolveIds(Class<T> clazz, List<? extends Serializable> ids) {
		return resolveIdsImpl(clazz, ids);
	}

	@Override
	public <T> T findFirst(Class<T> clazz) {
		// Fetches the full list and keeps only its first element via firstOrNull, so the cost
		// grows with the table size.
		return firstOrNull(findAll(clazz));
	}

	@Override
	public EntityBean<?> reload(EntityBean entityBean) {
		return (EntityBean) findByIdImpl(entityBean.getClass(), entityBean.getId());
	}

	@Override
	public <T> List<T> findAll(Class<T> clazz, Filter filter, Order... order) {
		Criteria criteria = createCriteria(clazz);
		// Order, then filter; with no limit or offset, every matching row is returned.
		applyOrderIfNeed(clazz, order, criteria);
		applyFilterIfNeed(clazz, filter, criteria);
		return criteria.list();
	}

	@Override
	public <T> List<T> findAll(Class<T> clazz, Filter filter, Integer limit,
			Integer offset, Order... order) {
		Criteria criteria = createCriteria(clazz);
		applyOrderIfNeed(clazz, order, criteria);
		applyFilterIfNeed(clazz, filter, criteria);
		applyLimitIfNeed(clazz, limit, criteria);
		applyOffsetIfNeed(clazz, offset, criteria);
		return criteria.list();
	}

	@Override
	public <T> List<T> findAll(Class<T> clazz, Integer limit, Integer offset,
			Order... order) {
		Criteria criteria = createCriteria(clazz);
		applyOrderIfNeed(clazz, order, criteria);
		applyLimitIfNeed(clazz, limit, criteria);
		applyOffsetIfNeed(clazz, offset, criteria);
		return criteria.list();
	}

	@Override
	public long findCount(Class<?> clazz) {
		Criteria criteria = createCriteria(clazz);
		// The row-count projection reduces the query to a single count, read as Number so either
		// an Integer or a Long result works.
		criteria.setProjection(Projections.rowCount());
		return ((Number)criteria.uniqueResult()).longValue();
	}

	@Override
	public long findCount(Class<?> clazz, Filter filter) {
		Criteria criteria = createCriteria(clazz);
		applyFilterIfNeed(clazz, filter, criteria);
		criteria.setProjection(Projections.rowCount());
		return ((Number)criteria.uniqueResult()).longValue();
	}
}
