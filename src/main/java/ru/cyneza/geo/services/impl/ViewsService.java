package ru.cyneza.geo.services.impl;

import java.util.List;

import ru.cyneza.geo.models.User;
import ru.cyneza.geo.models.social.UserView;
import ru.cyneza.geo.models.social.Viewable;

/**
 * Tracks per-user views of a subject and its total views count.
 */
public interface ViewsService {
	/**
	 * Добавление просмотра от пользователя
	 *
	 * @param subject
	 * @param user
	 * @return кол-во просмотров
	 */
	public long view(Viewable<?> subject, User user);

	/**
	 * Получение всех просмотров
	 *
	 * @return all views
	 */
	public List<? extends UserView> getAllViews(Viewable<?> subject);

	/**
	 * Удаление всех просмотров
	 */
	public void removeAllViews(Viewable<?> subject);
}
