/*
 * JPA entity holding a bank's name, corAccaunt and bik values, with the name required by bean
 * validation.
 */
package ru.cyneza.geo.models;

import javax.persistence.Entity;
import javax.validation.constraints.NotNull;

@Entity
public class Bank extends TemporalEntityBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Bean validation rejects a null name.
	 */
	@NotNull
	private String name;

	private String corAccaunt;

	private String bik;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCorAccaunt() {
		return corAccaunt;
	}

	public void setCorAccaunt(String corAccaunt) {
		this.corAccaunt = corAccaunt;
	}

	public String getBik() {
		return bik;
	}

	public void setBik(String bik) {
		this.bik = bik;
	}

}
