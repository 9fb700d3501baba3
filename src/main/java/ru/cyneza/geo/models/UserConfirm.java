/*
 * JPA entity that links one user, through a one-to-one association, to a key string and a creation
 * timestamp.
 */
package ru.cyneza.geo.models;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

@Entity
public class UserConfirm extends EntityBeanSeq {

    private static final long serialVersionUID = 1L;

    /**
     * Both user and key carry not-null constraints for bean validation; the key column is limited
     * to 100 characters.
     */
    @NotNull
    @OneToOne
    private User user;

    @NotNull
    @Column(length = 100)
    private String key;

    /**
     * No callback in this class fills this field, so it holds only what a caller sets through
     * setCreatedAt.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdAt;

    public User getUser() {
        return user;
    }

    public String getKey() {
        return key;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

}
