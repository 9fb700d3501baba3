/*
 * Implements the DAO contract by forwarding reads, bulk removal and limit settings to a Hibernate
 * DAO. Persisting, merging and single removals go straight through the EntityManager it holds.
 * save with an explicit id first persists the object to get a generated id, then moves the row to
 * the requested id.
 */
package com.googlecode.telvelix.dao.hibernate.jpa;

import com.googlecode.telvelix.dao.Dao;
import com.googlecode.telvelix.dao.DaoException;
import com.googlecode.telvelix.dao.hibernate.DaoHibernate;
import com.googlecode.telvelix.models.EntityBean;

import java.io.Serializable;
import java.util.List;

import javax.persistence.EntityManager;

import org.hibernate.Session;

public class DaoWrapper<P extends Serializable, T extends EntityBean<P>> 
	implements Dao<P, T> {

	private final DaoHibernate<P, T> delegat;
	private final EntityManager entityManager;
	
	public DaoWrapper(DaoHibernate<P, T> delegat,
			EntityManager entityManager) {
		this.delegat = delegat;
		this.entityManager = entityManager;
	}
	
	public Class<T> getPersitentClass() {
		return delegat.getPersitentClass();
	}

	@Override
	public List<T> findAll() {
		return delegat.findAll();
	}

	@Override
	public T findById(P id) {
		return delegat.findById(id);
	}

	@Override
	public T findOrCreate(T object) {
		return delegat.findOrCreate(object);
	}

	@Override
	public T getLike(T object) {
		return delegat.getLike(object);
	}

	@Override
	public int getResultLimit() {
		return delegat.getResultLimit();
	}

	@Override
	public void merge(T object) {
		entityManager.merge(object);
	}

	@Override
	public T reload(T entityBean) {
		return delegat.reload(entityBean);
	}

	@Override
	public void removeById(P id) {
		// A fresh instance from the no-arg constructor carries the id through setId and getId.
		// Without an accessible no-arg constructor, DaoException is raised.
		T transientObj;
		try {
			transientObj = getPersitentClass().newInstance();
		} catch (InstantiationException e) {
			throw new DaoException("Can not delete entity", e);
		} catch (IllegalAccessException e) {
			throw new DaoException("Can not delete entity", e);
		}
		transientObj.setId(id);
		remove(entityManager.getReference(getPersitentClass(), transientObj.getId()));
	}

	@Override
	public void remove(T object) {
		entityManager.remove(object);
	}

	@Override
	public void removeAll() {
		delegat.removeAll();
	}

	@Override
	public List<T> resolveIds(List<P> ids) {
		return delegat.resolveIds(ids);
	}

	@Override
	public void save(T object) {
		entityManager.persist(object);
	}

	@Override
	public void save(T object, P id) {
		// Clearing the id makes persist treat the object as new, so the generator assigns one.
		object.setId(null);
		save(object);		
		// Then the generated id is rewritten to the one asked for, using a bulk update that
		// bypasses the persistence context, so the object is evicted, given the new id and
		// attached again.
		entityManager.createQuery("update " + getPersitentClass().getName() + " set id=?0 where id=?1")
					 .setParameter(0, id)
					 .setParameter(1, object.getId())
					 .executeUpdate();
		// The Hibernate Session is taken from the JPA delegate because evict and update are not on
		// EntityManager.
		Session session = (Session) entityManager.getDelegate();
		session.evict(object);
		// With the stale instance evicted, update reattaches it under the requested id, e.g.
		// persist assigns 17, the query moves row 17 to 5, and the object now carries 5.
		object.setId(id);
		session.update(object);
	}

	@Override
	public Dao<?, ?> setResultLimit(int resultLimit) {
		// Returns the delegate's result, not this wrapper.
		return delegat.setResultLimit(resultLimit);
	}

	
}
