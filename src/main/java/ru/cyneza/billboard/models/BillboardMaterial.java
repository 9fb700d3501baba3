package ru.cyneza.billboard.models;

import javax.persistence.Entity;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

/**
 * Material that billboard content is made of.
 */
@Entity
public class BillboardMaterial extends EntityBeanSeq {

	/**
	 * Fixed at 1; changing it makes earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

}
