/*
 * Gives its template a required news item and two display flags. Each call to getCommentsCount
 * asks TidingDao for that item's comment count.
 */
package ru.cyneza.geo.web.coretapesry.components;

import com.googlecode.telvelix.dao.DaoManager;

import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.Property;
import org.apache.tapestry5.ioc.annotations.Inject;

import ru.cyneza.geo.dao.TidingDao;
import ru.cyneza.news.models.Tiding;

/**
 * Компонент отвечающий за значки в новости (Количество комментариев, ссылка 
 * на новость).
 * Обязательный параметр {@link #tiding}
 */
public class TidingIcons {
	
	@Parameter (required = true, allowNull = false)
	@Property
	private Tiding tiding;
	@Inject
	private DaoManager daoManager;
	@Property
	@Parameter
	private boolean fullName;
	@Property
	@Parameter
	private boolean withOutPhoto;
		
	/**
	 * Takes the item as an argument instead of reading the field, so the template can ask for any
	 * item. Each call runs a new DAO query.
	 */
	public Long getCommentsCount(Tiding tiding) {
		return daoManager.getDao(TidingDao.class).findCommentsCount(tiding);
	}
}
