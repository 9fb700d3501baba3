/*
 * Room layouts, each with a display label; fromString also accepts digit shortcuts for the first
 * five.
 */
package ru.cyneza.geo.models.estate;

public enum RoomType {
	//Общие
	ONE_ROOM("1 комнатная"),
	TWO_ROOM("2-х комнатная"),
	THREE_ROOM("3-х комнатная"),
	FOUR_ROOM("4-х комнатная"),
	FIVE_AND_MORE_ROOM("5-и комнатная"),
	//Для доп
	ROMAN("Секция римского типа"),
	ROOM("Комната с соседями"),
	HOUSE("Частный дом"),
	;

	private String value;

	RoomType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Checks the constants in order, comparing labels case-insensitively. Only ONE_ROOM to
	 * FIVE_AND_MORE_ROOM also accept exactly "1" to "5", so "2" gives TWO_ROOM. Inputs such as
	 * "6", " 2" or null throw IllegalArgumentException.
	 */
	public static RoomType fromString(String value) {
		if (ONE_ROOM.getValue().equalsIgnoreCase(value) || "1".equals(value)) {
			return ONE_ROOM;
		} else if (TWO_ROOM.getValue().equalsIgnoreCase(value) || "2".equals(value)) {
			return TWO_ROOM;
		} else if (THREE_ROOM.getValue().equalsIgnoreCase(value) || "3".equals(value)) {
			return THREE_ROOM;
		} else if (FOUR_ROOM.getValue().equalsIgnoreCase(value) || "4".equals(value)) {
			return FOUR_ROOM;
		} else if (FIVE_AND_MORE_ROOM.getValue().equalsIgnoreCase(value) || "5".equals(value)) {
			return FIVE_AND_MORE_ROOM;
		} else if (ROMAN.getValue().equalsIgnoreCase(value)) {
			return ROMAN;
		} else if (ROOM.getValue().equalsIgnoreCase(value)) {
			return ROOM;
		} else if (HOUSE.getValue().equalsIgnoreCase(value)) {
			return HOUSE;
		}
		throw new IllegalArgumentException("No such value");
	}

	/**
	 * Standalone entry point that prints Math.ulp(1.1), the gap from 1.1 to the next double, and
	 * does not touch the enum constants.
	 */
	public static void main(String[] args) {
		System.out.println(Math.ulp(1.1));
	}
}
