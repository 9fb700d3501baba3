/*
 * Linear lookups over an ObjectTag list that return the first wrapped object matching the
 * requested class (and, in the second overload, tag name), or null when the list is null or
 * nothing matches.
 */
package ru.cyneza.geo.services.unified;

import java.util.List;

public class ObjectTagUtils {
	@SuppressWarnings("unchecked")
	public static <T> T findFirstObject(Class<T> clazz, List<ObjectTag> tags) {
		if (tags != null) {
			for (ObjectTag object : tags) {
				// The runtime class is compared with ==, so subclasses never match.
				if (object.getObject().getClass() == clazz) {
					return (T) object.getObject();
				}
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public static <T> T findFirstObject(String tagName, Class<T> clazz, List<ObjectTag> tags) {
		if (tags != null) {
			for (ObjectTag object : tags) {
				if (object.getObject().getClass() == clazz && object.getTag().equals(tagName)) {
					return (T) object.getObject();
				}
			}
		}
		return null;
	}
}
