/*
 * Mapped superclass with no fields of its own; entities here inherit EntityBeanSeq's mapping
 * through it.
 */
package ru.cyneza.profile.models;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import javax.persistence.MappedSuperclass;

@MappedSuperclass
public class EntityBeanLocal extends EntityBeanSeq {
    private static final long serialVersionUID = 1L;
}
