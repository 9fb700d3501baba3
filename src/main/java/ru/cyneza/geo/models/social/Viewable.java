/*
 * Contract for entities that keep a views counter and name the UserView subclass recording which
 * users viewed them.
 */
package ru.cyneza.geo.models.social;

import com.googlecode.telvelix.models.SearchableById;

import java.io.Serializable;

import ru.cyneza.geo.models.SynchronizableById;

public interface Viewable<P extends Serializable> extends SynchronizableById<P>, SearchableById<P> {

    public long getViewsCount();

    public void setViewsCount(long viewsCount);

    public Class<? extends UserView> getUserViewClass();

}
