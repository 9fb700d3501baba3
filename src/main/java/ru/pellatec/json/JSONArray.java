/*
 * Wraps a Gson JsonArray with index-based access. get passes each element through toValue, and
 * JSONObject.get reuses toValue too, so both classes turn JSON into the same Java types. The typed
 * getters rely on Gson's getAs conversions, while getJSONArray checks the element first and wraps
 * a nested array in a new JSONArray.
 */
package ru.pellatec.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

/**
 * JSON array of a JSONObject; values as in JSONObject.
 */
public class JSONArray {

	/**
	 * The constructor stores the reference it is given, so this wraps that array instead of a
	 * copy.
	 */
	private final JsonArray array;

	JSONArray(JsonArray array) {
		this.array = array;
	}

	public int length() {
		return array.size();
	}

	public boolean isNull(int i) {
		// An index out of range fails inside Gson's get instead of returning true.
		return array.get(i).isJsonNull();
	}

	public Object get(int i) {
		return toValue(array.get(i));
	}

	public JSONArray getJSONArray(int i) {
		JsonElement e = array.get(i);
		if (!e.isJsonArray()) {
			throw new RuntimeException("JSONArray[" + i + "] is not a JSONArray");
		}
		return new JSONArray(e.getAsJsonArray());
	}

	public int getInt(int i) {
		return array.get(i).getAsInt();
	}

	public long getLong(int i) {
		return array.get(i).getAsLong();
	}

	public double getDouble(int i) {
		return array.get(i).getAsDouble();
	}

	public boolean getBoolean(int i) {
		return array.get(i).getAsBoolean();
	}

	public String getString(int i) {
		return array.get(i).getAsString();
	}

	@Override
	public String toString() {
		return array.toString();
	}

	/**
	 * Java value of an element: whole numbers become Integer (Long when too big), other numbers
	 * Double.
	 */
	static Object toValue(JsonElement e) {
		// A null argument and a JSON null both map to Java null.
		if (e == null || e.isJsonNull()) {
			return null;
		}
		if (e.isJsonObject()) {
			return new JSONObject(e.getAsJsonObject());
		}
		if (e.isJsonArray()) {
			return new JSONArray(e.getAsJsonArray());
		}
		JsonPrimitive p = e.getAsJsonPrimitive();
		if (p.isBoolean()) {
			return p.getAsBoolean();
		}
		if (p.isString()) {
			return p.getAsString();
		}
		// Number text with no '.', 'e' or 'E' is read as a long and narrowed when the cast
		// round-trips. "42" gives Integer 42, "3000000000" gives Long, and "1e3" falls through to
		// Double 1000.0.
		String text = p.getAsString();
		if (text.indexOf('.') < 0 && text.indexOf('e') < 0 && text.indexOf('E') < 0) {
			long l = p.getAsLong();
			return l == (int) l ? Integer.valueOf((int) l) : Long.valueOf(l);
		}
		return p.getAsDouble();
	}
}
