/*
 * Codes an order kind (sale, purchase or rent) as an int inside an embeddable value. The *_STRING
 * constants are shared by toString and fromString, so for the three known codes the two are exact
 * inverses.
 */
package ru.cyneza.plugin.estate;

import java.io.Serializable;

import javax.persistence.Embeddable;

@Embeddable
public class EstateOrderType implements Serializable {
	private static final long	serialVersionUID	= -5485750147886025039L;

	public static final int		SALE			= 0;
	public static final String	SALE_STRING		= "продажа";

	public static final int		PURCHASE		= 1;
	public static final String	PURCHASE_STRING	= "покупка";

	public static final int		RENT			= 2;
	public static final String	RENT_STRING		= "аренда";

	/**
	 * One past the largest code, so valid codes are 0 to COUNT - 1.
	 */
	public static final int		COUNT			= 3;

	private Integer				type;

	public EstateOrderType(int type) {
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

	/**
	 * Codes outside 0..2 give an empty string rather than an error.
	 */
	public static String toString(int type) {
		switch (type) {
		case SALE:
			return SALE_STRING;
		case PURCHASE:
			return PURCHASE_STRING;
		case RENT:
			return RENT_STRING;
		default:
			return "";
		}
	}

	/**
	 * Input is lower-cased first, so "Аренда" parses to RENT (2). Null or unknown text returns
	 * null, which lets callers tell "not given" apart from a real code.
	 */
	public static Integer fromString(String value) {
		if (value == null) {
			return null;
		}

		value = value.toLowerCase();

		if (SALE_STRING.equals(value)) {
			return SALE;
		} else if (PURCHASE_STRING.equals(value)) {
			return PURCHASE;
		} else if (RENT_STRING.equals(value)) {
			return RENT;
		} else {
			return null;
		}
	}
}
