/*
 * Mapped superclass that gives entities createdAt and updatedAt timestamps and fills them from JPA
 * lifecycle callbacks. Before the first insert both fields get the same current time, and before
 * each update only updatedAt is refreshed. Values passed to the setters are overwritten by these
 * callbacks when the entity is saved.
 */
package ru.cyneza.geo.models;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import java.util.Date;

import javax.persistence.MappedSuperclass;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Bean acts like TemporalEntity
 *
 */
@MappedSuperclass
public abstract class TemporalEntityBean extends EntityBeanSeq implements TemporalEntity {

    private static final long serialVersionUID = 1L;

    @Temporal(TemporalType.TIMESTAMP)
    private Date createdAt;

    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedAt;

    /**
     * updatedAt is copied from the stored createdAt, so a new row has both fields set to the same
     * instant.
     */
    @PrePersist
    protected void beforeSave() {
        setCreatedAt(new Date());
        setUpdatedAt(getCreatedAt());
    }

    /**
     * createdAt is left untouched here, so it keeps the time of the first insert.
     */
    @PreUpdate
    protected void beforeUpdate() {
        setUpdatedAt(new Date());
    }

    @Override
    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public Date getCreatedAt() {
        return createdAt;
    }

    @Override
    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public Date getUpdatedAt() {
        return updatedAt;
    }

}
