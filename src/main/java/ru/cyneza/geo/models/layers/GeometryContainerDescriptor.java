package ru.cyneza.geo.models.layers;

import javax.persistence.Entity;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

/**
 * Describes where the geometries of a layer are kept; subclasses name the kind of store.
 */
@Entity
public abstract class GeometryContainerDescriptor extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * New descriptor of the same class with the same name.
	 */
	public GeometryContainerDescriptor copy() {
		try {
			// Each subclass needs an accessible no-argument constructor; otherwise
			// IllegalStateException is thrown.
			GeometryContainerDescriptor result = getClass().newInstance();
			// Only the name is copied; subclass fields such as url are not.
			result.setName(name);
			return result;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
