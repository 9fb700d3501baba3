/*
 * Codes an estate's room layout as an int from 0 to 8 inside an embeddable value, with a long
 * Russian label, a short tag and a parser from listing text. Codes 0 to 4 are room counts, where 4
 * covers five or more rooms, and codes 5 to 8 are other layouts and ANY.
 */
package ru.cyneza.plugin.estate;

import java.io.Serializable;

import javax.persistence.Embeddable;

@Embeddable
public class EstateRoomType implements Serializable {
	private static final long serialVersionUID = 3500714898621981374L;

	public static final int ONE_ROOM = 0;
	public static final int TWO_ROOM = 1;
	public static final int THREE_ROOM = 2;
	public static final int FOUR_ROOM = 3;
	public static final int FIVE_AND_MORE_ROOM = 4;

	public static final int ROMAN = 5;
	public static final int ROOM = 6;
	public static final int HOUSE = 7;
	public static final int ANY = 8;
	/**
	 * One past ANY, so a loop over 0..COUNT-1 visits every code.
	 */
	public static final int COUNT = 9;
	
	private Integer type;

	public EstateRoomType(int type) {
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
		case ONE_ROOM:
			return "1 комнатная";
		case TWO_ROOM:
			return "2-х комнатная";
		case THREE_ROOM:
			return "3-х комнатная";
		case FOUR_ROOM:
			return "4-х комнатная";
		case FIVE_AND_MORE_ROOM:
			return "5 и более";
		case ROMAN:
			return "римского типа";
		case ROOM:
			return "комната с соседями";
		case HOUSE:
			return "дом";
		case ANY:
			return "любая";
		default:
			return "";
		}
	}
	
	/**
	 * Returns a tag of one or two characters per code, so TWO_ROOM (1) gives "2к"; unknown codes
	 * give "".
	 */
	public static String toShortString(int type) {
		switch (type) {
		case ONE_ROOM:
			return "1к";
		case TWO_ROOM:
			return "2к";
		case THREE_ROOM:
			return "3к";
		case FOUR_ROOM:
			return "4к";
		case FIVE_AND_MORE_ROOM:
			return "5+";
		case ROMAN:
			return "Рт";
		case ROOM:
			return "Кс";
		case HOUSE:
			return "Д";
		case ANY:
			return "Л";
		default:
			return "";
		}
	}

	/**
	 * Digits map to one below themselves, so "3" gives THREE_ROOM (2). The three text forms differ
	 * from the toString labels: HOUSE parses from "частный дом" but prints as "дом". No text
	 * parses to ANY, and null or unmatched input returns null.
	 */
	public static Integer fromString(String value) {
		if (value == null) {
			return null;
		}
		
		value = value.toLowerCase();
		
		if ("1".equals(value)) {
			return ONE_ROOM;
		} else if ("2".equals(value)) {
			return TWO_ROOM;
		} else if ("3".equals(value)) {
			return THREE_ROOM;
		} else if ("4".equals(value)) {
			return FOUR_ROOM;
		} else if ("5".equals(value)) {
			return FIVE_AND_MORE_ROOM;
		} else if ("частный дом".equals(value)) {
			return HOUSE;
		} else if ("секция римского типа".equals(value)) {
			return ROMAN;
		} else if ("комната с соседями".equals(value)) {
			return ROOM;
		} else {
			return null;
		}
	}
}
