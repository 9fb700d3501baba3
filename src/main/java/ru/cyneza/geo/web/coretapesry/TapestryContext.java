/*
 * Collects named values for a Tapestry context. add and addNonDef replace earlier entries and
 * leave out null or default values. toObjects flattens the map into alternating name, value
 * entries.
 */
package ru.cyneza.geo.web.coretapesry;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class TapestryContext {

	private Map<String, Object> params = new HashMap<String, Object>();

	public TapestryContext() {

	}

	/**
	 * Copies the parent's current entries into this new map, so later adds here do not change the
	 * parent.
	 */
	public TapestryContext(TapestryContext parentContext) {
		for (String key : parentContext.getKeys()) {
			params.put(key, parentContext.getParam(key));
		}
	}

	public Object[] toObjects() {
		// Two slots per key: keys a and b give [a, va, b, vb], in HashMap iteration order, which
		// is not fixed.
		Object[] result = new Object[2 * params.keySet().size()];

		int i = 0;
		for (String key : params.keySet()) {
			result[i] = key;
			Object value = params.get(key);
			result[(i + 1)] = value;
			i += 2;
		}
		return result;
	}

	public <E> TapestryContext add(String name, E value) {
		// Removing first makes add(name, null) clear an earlier value.
		params.remove(name);
		if (value != null) {
			params.put(name, value);
		}
		return this;
	}

	public <E> TapestryContext addNonDef(String name, E value, E defvalue) {
		params.remove(name);
		// Equal defaults are left out: addNonDef("page", 1, 1) leaves no page entry.
		if (value != null && !value.equals(defvalue)) {
			params.put(name, value);
		}
		return this;
	}

	public Object getParam(String key) {
		return params.get(key);
	}

	public Collection<String> getKeys() {
		return params.keySet();
	}
}
