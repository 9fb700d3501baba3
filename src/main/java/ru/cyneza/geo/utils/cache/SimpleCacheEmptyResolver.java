/*
 * Default resolver that resolves no key, so a SimpleCache miss logs a warning and returns null.
 */
package ru.cyneza.geo.utils.cache;

class SimpleCacheEmptyResolver<Key, Value> implements SimpleCacheKeyResolver<Key, Value> {

	@Override
	public Value resolve(Key key) {
		return null;
	}
}
