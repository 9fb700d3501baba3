/*
 * Mapped superclass that adds no fields; NewsRegion and Tiding inherit EntityBeanSeq's persistent
 * state through it.
 */
package ru.cyneza.news.models;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import javax.persistence.MappedSuperclass;

@MappedSuperclass
public class EntityBeanLocal extends EntityBeanSeq {
    private static final long serialVersionUID = 1l;
}
