/*
 * Default initializer for SimpleCache when none is given: the cache starts from an empty, mutable
 * HashMap.
 */
package ru.cyneza.geo.utils.cache;

import java.util.HashMap;
import java.util.Map;

class SimpleCacheEmptyInitializer<Key, Value> implements SimpleCacheInitializer<Key, Value> {

	@Override
	public Map<Key, Value> initialize() {
		return new HashMap<Key, Value>();
	}
}
