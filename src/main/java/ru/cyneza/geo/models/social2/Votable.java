/*
 * Contract for persistent entities with a generic serializable id that carry an integer rating and
 * a list of Vote objects, and report which Vote subclass they use.
 */
package ru.cyneza.geo.models.social2;

import com.googlecode.telvelix.models.EntityBean;
import com.googlecode.telvelix.models.SearchableById;

import java.io.Serializable;
import java.util.List;

import ru.cyneza.geo.models.SynchronizableById;

public interface Votable<P extends Serializable> extends EntityBean<P>, SynchronizableById<P>, SearchableById<P> {

    int getRating();

    void setRating(int rating);

    List<Vote> getVotes();

    Class<? extends Vote> getVoteClass();

    @Override
    P getId();

    void setId(P id);
}
