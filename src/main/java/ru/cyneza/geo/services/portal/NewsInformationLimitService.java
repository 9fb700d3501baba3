package ru.cyneza.geo.services.portal;

import ru.cyneza.geo.models.AbstractOrganization;
import ru.cyneza.geo.models.widgets.news.NewsFeed;

public interface NewsInformationLimitService {

	/**
	 * Проверяет, можно ли добавить новую новость, анонс события в заданную ленту для организации. 
	 * При превышении лимита новости/события размещение невозможно
	 * @param organization
	 * @param newsFeed
	 * @return true Если публикацию можно добавить 
	 */
	boolean checkAddNews (AbstractOrganization organization, NewsFeed newsFeed);

	/**
	 * Количество раз сколько возможно добавить новость
	 * @param newsFeed
	 */
	public String getRemainTimes(NewsFeed newsFeed);
	
}
