package ru.cyneza.geo.dao.dalbeno;

import com.googlecode.telvelix.dao.Dao;

import ru.cyneza.geo.models.social.UserView;
import ru.cyneza.geo.models.social.Viewable;

/**
 * View records with Long ids.
 */
public interface UserViewDao extends Dao<Long, UserView> {

    /**
     * Возвращает количество просмотров
     * @param viewable Просматриваемый объект
     * @return Количество просмотров
     */
    int findViewsCount(Viewable<?> viewable);
}
