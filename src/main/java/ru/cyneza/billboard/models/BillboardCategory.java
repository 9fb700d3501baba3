/*
 * JPA entity that adds no fields of its own; its Long id comes from EntityBeanSeq.
 */
package ru.cyneza.billboard.models;

import javax.persistence.Entity;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

/**
 * Category of billboards.
 */
@Entity
public class BillboardCategory extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

}
