/*
 * Static helpers for Tapestry contexts held as alternating name, value entries. They read a named
 * value, build such a list from varargs, form an absolute http URL for a Link, and derive an i18n
 * message key from an enum constant.
 */
package ru.cyneza.geo.web.coretapesry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.NotImplementedException;
import org.apache.tapestry5.EventContext;
import org.apache.tapestry5.Link;

import ru.cyneza.utils.IO;

public class TapestryUtils {

	/**
	 * Matches each position read as a String against the name ignoring case, then returns the
	 * following position converted to clazz. returnNull only decides whether a name in the last
	 * position throws; an absent name returns null either way.
	 */
	private static <E> E getParameterInternal(EventContext context,
			String name, Class<E> clazz, boolean returnNull) {
		for (int i = 0; i < context.getCount(); i++) {
			if (name.equalsIgnoreCase(context.get(String.class, i))) {
				if ((context.getCount() - 1) == i && !returnNull) {
					throw new IllegalArgumentException(
							"No value for parameter. Last position in context. Name: "
									+ name);
				}
				try {
					return context.get(clazz, (i + 1));
				} catch (ClassCastException e) {
					throw new IllegalArgumentException("Wrong type of parameter: " + name);
				}
			}
		}
		return null;
	}

	public static <E> E getParameterNull(EventContext context, String name,
			Class<E> clazz) {
		return getParameterInternal(context, name, clazz, true);
	}

	public static <E> E getParameter(EventContext context, String name,
			Class<E> clazz) {
		return getParameterInternal(context, name, clazz, false);
	}

	public static List<Object> constructContext(Object... objects) {
		// Arguments must come in name, value pairs, so an odd count throws before anything is
		// built.
		if (objects.length % 2 != 0) {
			throw new IllegalArgumentException("Not even param count: "
					+ Arrays.toString(objects));
		}
		List<Object> result = new ArrayList<Object>();
		for (int i = 0; i < objects.length; i += 2) {
			Object value = objects[(i + 1)];
			// Pairs with a null value are dropped before the name is checked, so a null name is an
			// error only when its value is present. ("Town", 3, "page", null) gives [town, 3].
			if (value != null) {
				if (objects[i] == null) {
					throw new IllegalArgumentException(
							"Paremeter name must not be null. i:" + i
									+ "objects: " + Arrays.toString(objects));
				}
				// Names are lowercased through toString; the case-insensitive lookup above still
				// finds them.
				result.add(objects[i].toString().toLowerCase());
				result.add(value);
			}
		}
		return result;
	}

	public static String getURL(HttpServletRequest request, Link link) {
		return IO.combinePaths(
				String.format("%s://%s:%s", new Object[] {
						"http", request.getServerName(),
						Integer.valueOf(request.getServerPort()) }),
				link.toAbsoluteURI());
	}

	public static List<Object> replaceParameters(List<Object> context,
			Object... objects) {
		throw new NotImplementedException();
	}

	/**
	 * Возвращает ключ для i18n для переданного enum
	 */
	public static String getEnumMessageKey(Enum<?> value) {
		// The key is the enum's simple class name, a dot, and the constant's toString, for example
		// Color.RED.
		return value.getClass().getSimpleName() + "." + value.toString();
	}
}
