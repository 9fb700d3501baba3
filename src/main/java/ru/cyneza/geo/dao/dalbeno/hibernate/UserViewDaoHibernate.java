/*
 * Counts how many UserView records point at a given viewable object.
 */
package ru.cyneza.geo.dao.dalbeno.hibernate;

import com.googlecode.telvelix.dao.hibernate.DaoHibernate;

import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

import ru.cyneza.geo.dao.dalbeno.UserViewDao;
import ru.cyneza.geo.models.social.UserView;
import ru.cyneza.geo.models.social.Viewable;

public class UserViewDaoHibernate extends DaoHibernate<Long,UserView> implements UserViewDao {
    @Override
    public Class<UserView> getPersitentClass() {
        return UserView.class;
    }

    /**
     * The criteria target the viewable's own view class and filter on subject equal to the
     * viewable. They project a row count, which arrives as a Number and is narrowed to int.
     */
    @Override
    public int findViewsCount(Viewable<?> viewable) {
        return ((Number) createCriteria(viewable.getUserViewClass())
                .add(Restrictions.eq("subject", viewable))
                .setProjection(Projections.rowCount())
                .uniqueResult()).intValue();
    }

}
