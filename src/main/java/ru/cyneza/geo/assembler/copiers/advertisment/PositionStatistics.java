package ru.cyneza.geo.assembler.copiers.advertisment;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Статистика одной собранной рекламной позиции: класс позиции и её атрибуты (пары имя, значение).
 */
public class PositionStatistics implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String position;
	private final Map<String, String> attributes = new LinkedHashMap<String, String>();

	/**
	 * @param position имя класса позиции
	 * @param attributes пары имя, значение: {"width", "100", "heigth", "50"}
	 */
	public PositionStatistics(String position, String[] attributes) {
		this.position = position;
		// Reads the array as pairs: an odd trailing element is dropped, a repeated name keeps its
		// last value, and insertion order is preserved.
		for (int i = 0; i + 1 < attributes.length; i += 2) {
			this.attributes.put(attributes[i], attributes[i + 1]);
		}
	}

	public String getPosition() {
		return position;
	}

	/**
	 * Returns the internal map itself, so changes made by callers alter this object.
	 */
	public Map<String, String> getAttributes() {
		return attributes;
	}
}
