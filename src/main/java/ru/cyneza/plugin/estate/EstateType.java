/*
 * Codes whether an estate is living (0) or commercial (1) inside an embeddable value, and maps
 * both ways through the shared *_STRING constants.
 */
package ru.cyneza.plugin.estate;

import java.io.Serializable;

import javax.persistence.Embeddable;

@Embeddable
public class EstateType implements Serializable {
	private static final long	serialVersionUID	= 1763091418721524928L;

	public static final int		LIVING				= 0;
	public static final String	LIVING_STRING		= "жилая";

	public static final int		COMMERCIAL			= 1;
	public static final String	COMMERCIAL_STRING	= "коммерческая";

	public static final int		COUNT				= 2;

	private Integer				type;

	/**
	 * Leaves type null, so toString throws NullPointerException on unboxing until setType has run.
	 */
	protected EstateType() {
	}

	public EstateType(int type) {
		this.setType(type);
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return toString(getType().intValue());
	}

	public static String toString(int type) {
		switch (type) {
		case LIVING:
			return LIVING_STRING;
		case COMMERCIAL:
			return COMMERCIAL_STRING;
		default:
			return "";
		}
	}

	/**
	 * Input is lower-cased first, so "Жилая" gives LIVING (0); null or other text gives null.
	 */
	public static Integer fromString(String value) {
		if (value == null) {
			return null;
		}

		value = value.toLowerCase();

		if (COMMERCIAL_STRING.equals(value)) {
			return COMMERCIAL;
		} else if (LIVING_STRING.equals(value)) {
			return LIVING;
		} else {
			return null;
		}
	}
}
