/*
 * Maps the items of a fixed list to client strings and back for Tapestry, reading a property of
 * each item through PropertyAccess as its client-side key.
 */
package ru.cyneza.geo.web.coretapesry;

import java.util.List;

import org.apache.tapestry5.ValueEncoder;
import org.apache.tapestry5.ioc.services.PropertyAccess;

public class GenericValueEncoder<T> implements ValueEncoder<T> {
	private List<T> list;
	private final PropertyAccess access;
	private final String fieldName;
	private String fieldId;

	public GenericValueEncoder(List<T> list, String fieldName,
			String fieldId, PropertyAccess propertyAccess) {
		this.list = list;
		this.fieldName = fieldName;
		this.access = propertyAccess;
		this.fieldId = fieldId;
	}

	public String toClient(T value) {
		if (fieldName == null)
			return value + "";
		return access.get(value, fieldId) + "";
	}

	/**
	 * Scans the list in order and returns the first item whose property, rendered with
	 * String.valueOf, equals clientValue exactly; returns null when no item matches.
	 */
	public T toValue(String clientValue) {
		for (T iterator : list) {
			if (String.valueOf(access.get(iterator, fieldId))
					.equals(clientValue))
				return iterator;
		}
		return null;
	}

}
