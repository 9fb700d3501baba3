package ru.pellatec.json;

/**
 * One key of a JSONObject with its value.
 */
public class JSONEntry {

	private final String key;
	private final Object value;

	public JSONEntry(String key, Object value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public Object getValue() {
		return value;
	}
}
