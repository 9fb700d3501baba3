/*
 * JPA entity for a group of interests, declaring nothing beyond EntityBeanLocal.
 */
package ru.cyneza.profile.models;

import javax.persistence.Entity;

/**
 * Group of interests.
 */
@Entity
public class InterestGroup extends EntityBeanLocal {

	private static final long serialVersionUID = 1L;

}
