/*
 * JPA entity that pairs a position identifier, ident, with a display name.
 */
package ru.cyneza.geo.models;

import javax.persistence.Entity;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

/**
 * Position of the portal layout, known by its ident.
 */
@Entity
public class PortalLayoutPosition extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	private String ident;

	private String name;

	public String getIdent() {
		return ident;
	}

	public void setIdent(String ident) {
		this.ident = ident;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
