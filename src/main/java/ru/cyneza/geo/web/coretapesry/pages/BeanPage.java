/*
 * Base for a Tapestry page that creates or edits one entity of a class chosen by the subclass. On
 * activation, an empty context builds a fresh instance. Otherwise the first context value is read
 * as an id, the stored entity is loaded, and any failure gives a 404. Passivation writes the id
 * back into the URL, so later requests reload the same bean. The edit action saves the bean in a
 * transaction and sets a flash message, which Tapestry keeps only until the next request reads it.
 */
package ru.cyneza.geo.web.coretapesry.pages;

import com.googlecode.telvelix.dao.DaoManager;
import com.googlecode.telvelix.models.jpa.EntityBeanSeq;
import com.googlecode.melnetec.utils.HttpException;
import com.googlecode.dalbeno.annotations.Transactional;

import javax.annotation.Resource;

import org.apache.tapestry5.EventContext;
import org.apache.tapestry5.annotations.Persist;

/**
 * Handles general interactions with a EntiryBean.
 * 
 * @param <T>
 *            The EntityBean type
 */
public abstract class BeanPage<T extends EntityBeanSeq> {
	@Persist("flash")
	private String message;

    @Resource
	private DaoManager daoManager;

    private T bean;

	private boolean newBean;

	public abstract Class<T> getBeanClass();
    
    public void onActivate(EventContext context) {
		// No context values means a URL for a new entity, so the bean is built reflectively and
		// flagged as new.
		if (context.getCount() == 0) {
			bean = newInstance();
			newBean = true;
		} else {
			newBean = false;

			// A failure while converting the first value to a Long, or during the lookup, becomes
			// a 404 rather than a server error.
			try {
				Long id = context.get(Long.class, 0);
				bean = daoManager.getGenericDao().findById(getBeanClass(), id);
			} catch (Exception e) {
				// Parameter is of the wrong type, so handle exception
				throw new com.googlecode.melnetec.utils.HttpException(e, 404);
			}

			// An id that converts but has no stored row also gives a 404.
			if (bean == null) {
				throw new com.googlecode.melnetec.utils.HttpException(404);
			}
		}
	}

	// Add the id to the URI
	public Object onPassivate() {
		return getContext();
	}

	private Object getContext() {
		// With no bean there is nothing to put in the URL, so the page link carries no context
		// value.
		if (getBean() == null) {
			return null;
		}

		return getBean().getId();
	}

    private T newInstance() {
		try {
			// The bean class needs an accessible no-argument constructor; either checked
			// reflection failure is rethrown unchecked.
			return getBeanClass().newInstance();
		} catch (InstantiationException e) {
            throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

	public T getBean() {
		return bean;
	}

	@Transactional
	public Object onActionFromBeanEdit() {
		setMessage("Информация сохранена");
		getDaoManager().getGenericDao().save(getBean());

		// Returning null keeps the user on this page, which then renders again with the flash
		// message.
		return null;
	}

	public void setDaoManager(DaoManager daoManager) {
		this.daoManager = daoManager;
	}

	public DaoManager getDaoManager() {
		return daoManager;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public void setNewBean(boolean newBean) {
		this.newBean = newBean;
	}

	public boolean isNewBean() {
		return newBean;
	}
}
