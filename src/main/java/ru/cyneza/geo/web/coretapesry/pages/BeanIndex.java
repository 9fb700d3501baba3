/*
 * Base for a listing page over one entity class chosen by the subclass. getBeans loads every
 * stored instance through the generic DAO. The delete action link passes an id, and that id is
 * looked up and removed inside one transaction. The bean property holds the row currently being
 * rendered.
 */
package ru.cyneza.geo.web.coretapesry.pages;

import com.googlecode.telvelix.dao.DaoManager;
import com.googlecode.telvelix.models.EntityBean;
import com.googlecode.dalbeno.annotations.Transactional;

import java.util.List;

import javax.annotation.Resource;

public abstract class BeanIndex<T extends EntityBean<Long>> {
	public abstract Class<T> getBeanClass();

    @Resource
	private DaoManager daoManager;

	public List<T> getBeans() {
		return daoManager.getGenericDao().findAll(getBeanClass());
	}

	@Transactional
	public void onActionFromDelete(Long id) {
		// The entity is loaded first because remove takes the entity itself, not its id.
		T bean = daoManager.getGenericDao().findById(getBeanClass(), id);
		daoManager.getGenericDao().remove(bean);
	}

    private T bean;

	public T getBean() {
		return bean;
	}

	public void setBean(T bean) {
		this.bean = bean;
	}

	public DaoManager getDaoManager() {
		return daoManager;
	}

	public void setDaoManager(DaoManager daoManager) {
		this.daoManager = daoManager;
	}
}
