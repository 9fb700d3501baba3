/*
 * A DAO manager for Hibernate over JPA that hands its EntityManager and optional class-to-DAO
 * bindings to the base manager, adds no per-DAO setup and offers no generic DAO.
 */
package com.googlecode.telvelix.dao.hibernate.jpa;

import com.googlecode.telvelix.dao.AbstractDaoManagerJPA;
import com.googlecode.telvelix.dao.Dao;
import com.googlecode.telvelix.dao.GenericDao;

import java.util.Map;

import javax.persistence.EntityManager;

public class DaoManagerHibernateJPA extends AbstractDaoManagerJPA {

	public DaoManagerHibernateJPA(EntityManager entityManager) {
		super(entityManager);
	}
	
	public DaoManagerHibernateJPA(EntityManager entityManager, Map<Class<?>, Class<?>> daoBinding) {
		super(entityManager, daoBinding);
	}
	
	@Override
	protected void initializeDao(Dao<?, ?> dao) {
	}

	@Override
	public GenericDao getGenericDao() {
		// no generic DAO is provided by this manager
		return null;
	}

}
