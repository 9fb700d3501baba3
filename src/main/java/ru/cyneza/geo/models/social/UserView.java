/*
 * Base mapping for per-user view records. As a mapped superclass it has no table of its own; each
 * subclass gets a non-null, indexed user_id column and supplies its own subject mapping.
 */
package ru.cyneza.geo.models.social;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Index;

import ru.cyneza.geo.models.User;

@MappedSuperclass
public abstract class UserView extends EntityBeanSeq {

    private static final long serialVersionUID = 1L;

    @NotNull
    @ManyToOne
    @JoinColumn(name = "user_id")
    @Index(name = "userview_user_idx")
    private User user;

    public abstract Viewable<?> getSubject();
    public abstract void setSubject(Viewable<?> subject);

    public void setUser(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }

}
