/*
 * Base page for editing an entity looked up by a numeric id from the page's event context. On a
 * successful edit form submit it saves the bean inside a transaction, with overridable hooks
 * around the save and a flash message set afterwards. It then returns the page chosen by
 * getReturnPage.
 */
package com.googlecode.melnetec.base;

import com.googlecode.telvelix.dao.DaoManager;
import com.googlecode.telvelix.models.EntityBean;

import javax.annotation.Resource;

import org.apache.tapestry5.EventContext;
import org.apache.tapestry5.PersistenceConstants;
import org.apache.tapestry5.annotations.Persist;

public abstract class BeanPage<T extends EntityBean<Long>> extends BeanActivationPage<T> {

	/**
	 * Flash persistence keeps the message across the redirect that follows the submit, then drops
	 * it.
	 */
	@Persist(PersistenceConstants.FLASH)
	private String message;

	@Resource
	private DaoManager daoManager;

	protected void beforeSave() {}

	protected void afterSave() {}

	@Override
	protected T findBean(final EventContext ec) {
		// The first context value is read as a long, so a page URL ending in /42 loads the bean of
		// getBeanClass() with id 42.
		final long id = ec.get(long.class, 0);
		return this.daoManager.getGenericDao().findById(this.getBeanClass(), id);
	}

	@Override
	protected Object getIdent() {
		return this.getBean().getId();
	}

	public Object onSuccessFromBeanEdit() {
		// Save, both hooks and the message share one transaction; an exception before commit rolls
		// it back.
		this.getDaoManager().begin();
		try {
			this.beforeSave();
			this.daoManager.getGenericDao().save(this.getBean());
			this.afterSave();
			this.setMessage();
			this.getDaoManager().commit();
		} catch (final RuntimeException e) {
			this.getDaoManager().rollback();
			throw e;
		}
		return this.getReturnPage();
	}

	protected Object getReturnPage() {
		return null;
	}

	protected void setMessage() {
		this.setMessage("Информация сохранена");
	}

	public void setDaoManager(final DaoManager daoManager) {
		this.daoManager = daoManager;
	}

	public DaoManager getDaoManager() {
		return this.daoManager;
	}

	public void setMessage(final String message) {
		this.message = message;
	}

	public String getMessage() {
		return this.message;
	}

}
