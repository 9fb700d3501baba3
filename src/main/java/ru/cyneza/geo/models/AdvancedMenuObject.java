/*
 * JPA entity that adds no columns of its own beyond the identity inherited from EntityBeanSeq.
 */
package ru.cyneza.geo.models;

import javax.persistence.Entity;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

/**
 * Item of an organization's menu.
 */
@Entity
public class AdvancedMenuObject extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

}
