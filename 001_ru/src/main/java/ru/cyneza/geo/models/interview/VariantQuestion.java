package ru.cyneza.geo.models.interview;

import javax.persistence.Entity;

/**
 * Question answered by choosing among variants.
 */
@Entity
public abstract class VariantQuestion extends AbstractQuestion {

	private static final long serialVersionUID = 1L;

}
