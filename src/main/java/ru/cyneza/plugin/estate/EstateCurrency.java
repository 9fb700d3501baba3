/*
 * Codes a price currency as an int 0, 1 or 2 inside an embeddable value, with static tables that
 * map a code to a full name or a short symbol and parse a name back to a code.
 */
package ru.cyneza.plugin.estate;

import java.io.Serializable;

import javax.persistence.Embeddable;

@Embeddable
public class EstateCurrency implements Serializable {
	private static final long serialVersionUID = -8506038672817323268L;

	public static final int	RU		= 0;
	public static final int	DOL		= 1;
	public static final int	EUR		= 2;

	/**
	 * COUNT is one past the largest code, so valid codes run from 0 to COUNT - 1.
	 */
	public static final int	COUNT	= 3;

	private Integer	type;

	public EstateCurrency(int type) {
		this.setType(type);
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	/**
	 * Unlike the static toString(int), this returns the symbol, so type 1 gives "$"; a null type
	 * throws NullPointerException when unboxed.
	 */
	@Override
	public String toString() {
		return getAbb(getType().intValue());
	}
	
	public String getAbb() {
		return getAbb(getType().intValue());
	}

	public static String toString(int type) {
		switch (type) {
		case RU:
			return "рубли";
		case DOL:
			return "доллары";
		case EUR:
			return "евро";
		default:
			return "";
		}
	}

	public static String getAbb(int type) {
		switch (type) {
		case RU:
			return "р.";
		case DOL:
			return "$";
		case EUR:
			return "€";
		default:
			return "";
		}
	}

	/**
	 * Matching is case-insensitive on singular forms, so "Доллар" gives DOL (1). The plural names
	 * from toString(int), such as "доллары", and any other text yield null.
	 */
	public static Integer fromString(String value) {
		if (value == null) {
			return null;
		}
		
		value = value.toLowerCase();
		
		if ("рубль".equals(value)) {
			return RU;
		} else if ("доллар".equals(value)) {
			return DOL;
		} else if ("евро".equals(value)) {
			return EUR;
		} else {
			return null;
		}
	}
}
