/*
 * Abstract question that stores its answer choices as a collection of strings.
 */
package ru.cyneza.geo.models.interview;

import java.util.List;

import javax.persistence.ElementCollection;
import javax.persistence.Entity;

/**
 * Question answered by choosing among variants.
 */
@Entity
public abstract class VariantQuestion extends AbstractQuestion {
	private static final long serialVersionUID = 1L;

	/**
	 * ElementCollection keeps the strings in a separate collection table. With no order column,
	 * JPA does not persist the list order.
	 */
	@ElementCollection
	private List<String> variants;

	public List<String> getVariants() {
		return variants;
	}

	public void setVariants(List<String> variants) {
		this.variants = variants;
	}
}
