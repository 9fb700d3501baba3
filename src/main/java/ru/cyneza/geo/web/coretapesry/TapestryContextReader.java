/*
 * Reads named values from an EventContext laid out as alternating name, value entries, and splits
 * query-style strings into maps. Lookup failures become HttpException with status 404.
 */
package ru.cyneza.geo.web.coretapesry;

import com.googlecode.melnetec.utils.HttpException;

import java.util.HashMap;
import java.util.Map;

import org.apache.tapestry5.EventContext;

public class TapestryContextReader {

	private EventContext context;

	public TapestryContextReader(EventContext context) {
		this.context = context;
	}

	public <E> E getDef(String name, Class<E> clazz, E defvalue) {
		E value = getParameterInternal(name, clazz, false);
		return value == null ? defvalue : value;
	}

	public <E> E get(String name, Class<E> clazz) {
		return getParameterInternal(name, clazz, false);
	}

	private <E> E getParameterInternal(String name, Class<E> clazz,
			boolean returnNull) {
		// Each position is read as a String and compared to the name ignoring case, and the value
		// is taken from the next position. For [town, 5], get("Town", Integer.class) returns 5.
		for (int i = 0; i < context.getCount(); i++) {
			if (name.equalsIgnoreCase(context.get(String.class, i))) {
				// A name in the last position has no following value. Both public getters pass
				// false here, so this always throws a 404.
				if ((context.getCount() - 1) == i && !returnNull) {
					throw new HttpException(
							"No value for parameter. Last position in context. Name: "
									+ name, 404);
				}
				try {
					return context.get(clazz, (i + 1));
				} catch (Exception e) {
					throw new HttpException(e, 404);
				}
			}
		}
		// An absent name gives null, which getDef replaces with its default.
		return null;
	}

	public Map<String, String> readParamsFromString(String str) {
		Map<String, String> result = new HashMap<String, String>();
		if (str != null) {
			for (String pair : str.split("&")) {
				if (pair != null) {
					// Limit -1 keeps an empty value, so "a=" maps a to "". A pair with no "=" has
					// no second element, and reading params[1] throws
					// ArrayIndexOutOfBoundsException.
					String[] params = pair.split("=", -1);
					result.put(params[0], params[1]);
				}
			}
		}
		return result;
	}
}
