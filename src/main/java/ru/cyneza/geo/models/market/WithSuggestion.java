/*
 * Base entity for a value given either as a link to a real object or as a plain name; subclasses
 * supply the link type and its accessors.
 */
package ru.cyneza.geo.models.market;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

public abstract class WithSuggestion<T> extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	abstract public T getReal();

	abstract public void setReal(T real);

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Compares real values when this one has one; otherwise both must lack it and share a non-null
	 * name. A null argument throws NullPointerException.
	 */
	public boolean isSame(WithSuggestion<T> object) {
		if (getReal() == null) {
			if (object.getReal() == null) {
				if (getName() == null){
					return false;
				}
				return getName().equals(object.getName());
			} else {
				return false;
			}
		} else {
			return getReal().equals(object.getReal());
		}
	}

	@Override
	public String toString() {
		// Prints the class name with the real value or, lacking one, the name, e.g. X(A).
		return String.format("%s(%s)", this.getClass().getSimpleName(), getReal() != null ? getReal() : getName());
	}
}
