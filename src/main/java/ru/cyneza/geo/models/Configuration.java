/*
 * JPA entity that stores one setting as a key and a text value.
 */
package ru.cyneza.geo.models;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Lob;

import org.hibernate.annotations.Type;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

/**
 * Stored key/value setting.
 */
@Entity
public class Configuration extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	@Column(name = "key")
	private String key;

	/**
	 * Mapped as a LOB with Hibernate's TextType, so a value is not held to a short varchar length.
	 */
	@Lob
	@Type(type = "org.hibernate.type.TextType")
	private String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
