/*
 * Read-only counterpart of the edit page base. It resolves the displayed entity from the first
 * event context value, read as a long id, through the DAO manager's generic DAO, and reports that
 * bean's id as its identity.
 */
package com.googlecode.melnetec.base;

import com.googlecode.telvelix.dao.DaoManager;
import com.googlecode.telvelix.models.EntityBean;

import javax.annotation.Resource;

import org.apache.tapestry5.EventContext;

public abstract class BeanShowPage<T extends EntityBean<Long>> extends BeanActivationPage<T> {

	@Resource
	private DaoManager daoManager;

	@Override
	protected T findBean(final EventContext ec) {
		final long id = ec.get(long.class, 0);
		return this.daoManager.getGenericDao().findById(this.getBeanClass(), id);
	}

	@Override
	protected Object getIdent() {
		return this.getBean().getId();
	}

	public void setDaoManager(final DaoManager daoManager) {
		this.daoManager = daoManager;
	}

	public DaoManager getDaoManager() {
		return this.daoManager;
	}



}
