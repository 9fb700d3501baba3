/*
 * Converts a Tapestry JSONArray into a Java array of a given element type, recursing for nested
 * arrays and handing other object types to Gson.
 */
package ru.cyneza.geo.utils;

import com.google.gson.Gson;

import java.lang.reflect.Array;

import org.apache.tapestry5.json.JSONArray;

public final class JsonUtils {
	
	private JsonUtils() {
	}
	
	public static Object parseArray(JSONArray jsonArray, Class<?> genericTypes) {
		if (jsonArray == null ) {
			return null;
		}
		// One slot is created per JSON element, and a null jsonArray returns null rather than an
		// empty array. For a primitive element type such as int, a JSON null reaches Array.set
		// with null and throws IllegalArgumentException.
		Object result = Array.newInstance(genericTypes, jsonArray.length());
		for (int i = 0; i < jsonArray.length(); i++) {
			if (jsonArray.isNull(i)) {
				Array.set(result, i, (Object) null);
			} else if (genericTypes.isArray()) {
				// For an element type like int[], each element must itself be a JSON array and is
				// parsed with the component type, here int.
				Array.set(result, i, parseArray(jsonArray.getJSONArray(i), genericTypes.getComponentType()));
			} else if (Integer.class.isAssignableFrom(genericTypes) || int.class.equals(genericTypes)) {
				Array.set(result, i, jsonArray.getInt(i));
			} else if (Boolean.class.isAssignableFrom(genericTypes) || boolean.class.equals(genericTypes)) {
				Array.set(result, i, jsonArray.getBoolean(i));
			} else if (Double.class.isAssignableFrom(genericTypes) || double.class.equals(genericTypes)) {
				Array.set(result, i, jsonArray.getDouble(i));
			} else if (Long.class.isAssignableFrom(genericTypes) || long.class.equals(genericTypes)) {
				Array.set(result, i, jsonArray.getLong(i));
			} else if (String.class.isAssignableFrom(genericTypes)) {
				Array.set(result, i, jsonArray.getString(i));
			} else {
				// Any other type falls through to here: the element's JSON text is deserialized by
				// a new Gson instance into an instance of genericTypes.
				Gson gson = new Gson();
				String json = jsonArray.get(i).toString();
				Array.set(result, i, gson.fromJson(json, genericTypes));
			}
		}
		return result;
	}
}
