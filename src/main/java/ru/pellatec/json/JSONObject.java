/*
 * Parses JSON text with Gson and wraps the resulting JsonObject for access by key. get hands the
 * element to JSONArray.toValue, so values share that class's type mapping. Every getter goes
 * through element, which throws when a key is missing, so isNull is the check to use for optional
 * keys.
 */
package ru.pellatec.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * JSON object read from text; keys keep the order of the text. Values come back as Boolean,
 * Integer, Long, Double, String, JSONObject or JSONArray.
 */
public class JSONObject {

	private final JsonObject object;

	public JSONObject(String json) {
		// If the top-level value is not an object, for example "[1,2]", getAsJsonObject throws
		// IllegalStateException.
		this(new JsonParser().parse(json).getAsJsonObject());
	}

	JSONObject(JsonObject object) {
		this.object = object;
	}

	/**
	 * The keys in text order.
	 */
	public List<JSONEntry> keys() {
		// Each call builds a new list. The entries carry only key names, and values are fetched
		// separately through get.
		List<JSONEntry> entries = new ArrayList<JSONEntry>();
		for (Map.Entry<String, JsonElement> e : object.entrySet()) {
			entries.add(new JSONEntry(e.getKey()));
		}
		return entries;
	}

	public boolean isNull(String key) {
		JsonElement e = object.get(key);
		// A missing key and an explicit JSON null both give true here, so this method cannot tell
		// them apart.
		return e == null || e.isJsonNull();
	}

	public Object get(String key) {
		// A missing key throws through element, while a key present with JSON null returns Java
		// null.
		return JSONArray.toValue(element(key));
	}

	public JSONArray getJSONArray(String key) {
		JsonElement e = element(key);
		if (!e.isJsonArray()) {
			throw new RuntimeException("JSONObject[" + key + "] is not a JSONArray");
		}
		return new JSONArray(e.getAsJsonArray());
	}

	public int getInt(String key) {
		return element(key).getAsInt();
	}

	public long getLong(String key) {
		return element(key).getAsLong();
	}

	public double getDouble(String key) {
		return element(key).getAsDouble();
	}

	public boolean getBoolean(String key) {
		return element(key).getAsBoolean();
	}

	public String getString(String key) {
		return element(key).getAsString();
	}

	/**
	 * This is the shared lookup for get and every typed getter, so they all fail the same way on
	 * absent keys.
	 */
	private JsonElement element(String key) {
		JsonElement e = object.get(key);
		if (e == null) {
			throw new RuntimeException("JSONObject[" + key + "] not found");
		}
		return e;
	}

	@Override
	public String toString() {
		return object.toString();
	}
}
