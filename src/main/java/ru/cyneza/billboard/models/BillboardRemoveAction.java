package ru.cyneza.billboard.models;

import javax.persistence.Entity;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

/**
 * What is done with the content when a billboard order ends.
 */
@Entity
public class BillboardRemoveAction extends EntityBeanSeq {

	/**
	 * Fixed at 1; changing it makes earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

}
