package ru.pellatec.json;

/**
 * One key of a JSONObject.
 */
public class JSONEntry {

	private final String key;

	/**
	 * Holds only the key; the value is read back from its JSONObject.
	 */
	public JSONEntry(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
