package ru.cyneza.geo.utils.cache;

/**
 * Provides additional lookup for key if they' not pre-initialized
 * 
 * @param <Key>
 * @param <Value>
 */
public interface SimpleCacheKeyResolver<Key, Value> {

	/**
	 * May return null when the key cannot be resolved; the empty resolver always does.
	 */
	Value resolve(Key key);
}
