/*
 * Helpers for reading Tapestry event context values, by position or as name-value pairs, and for
 * flattening the whole context. Every method returns null for a null context.
 */
package ru.cyneza.geo.services.impl;

import org.apache.tapestry5.EventContext;

import ru.cyneza.geo.services.ContextService;

public class ContextServiceImpl implements ContextService {

	@Override
	public <T> T getParamByName(EventContext ec, Class<T> clazz, String name) {
		if(ec == null) return null;
		// Reads the context as name, value pairs; the loop stops one short of the end because a
		// name needs a following value. E.g. ["id","42"] with name "id" returns the value at index
		// 1, and the first matching name wins.
		for (int i = 0; i < ec.getCount() - 1; i++) {
			if (name.equals(ec.get(String.class, i))) {
			    if (ec.getCount() >= i + 1) {
    				return ec.get(clazz, i + 1);
			    }
			}
		}

		return null;
	}

	@Override
	public <T> T getParamInPosition(EventContext ec, Class<T> clazz, int position) {
		if(ec == null) return null;
		if(position < 0) return null;
		// A position past the end gives null rather than an exception.
		if(ec.getCount() <= position) {
			return null;
		}
		return ec.get(clazz, position);
	}
	
	@Override
	public Long getIdInContext(EventContext ec, int position) {
		// Read as Object and parsed from its text, so both "42" and a numeric 42 give 42L, while
		// "abc" gives null.
		Object param = getParamInPosition(ec, Object.class, position);
		if(param == null) return null;
		
		Long result = null;
		try {
			result = Long.parseLong(param.toString());
			return result;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	@Override
	public String contextToString(EventContext ec) {
		if (ec != null) {
			StringBuffer result = new StringBuffer();
			for (int i = 0; i < ec.getCount(); i++) {
				// Values are joined with no separator, e.g. ["a","b"] gives "ab".
				result.append(ec.get(String.class, i));
			}
			return result.toString();
		}
		return null;
	}
	
	@Override
	public Object[] getContextObjects(EventContext ec) {
		if (ec != null) {
			Object[] result = new Object[ec.getCount()];
			for (int i = 0; i < ec.getCount(); i++) {
				result[i] = ec.get(Object.class, i);
			}
			return result;
		}
		return null;
	}
	
}
