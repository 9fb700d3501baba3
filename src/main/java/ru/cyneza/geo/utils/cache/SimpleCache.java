package ru.cyneza.geo.utils.cache;

import com.googlecode.dalbeno.log.LoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;

/**
 * Простой кэш, поддерживающий поиск данных по критерию
 * 
 * @param <Key>
 *            - тип ключа
 * @param <Value>
 *            - тип данных
 */
public class SimpleCache<Key, Value> {

	private static final Logger LOGGER = LoggerFactory.make();
	private final Map<Key, Value> cache;
	private final SimpleCacheKeyResolver<Key, Value> simpleCacheKeyResolver;

	public SimpleCache(SimpleCacheInitializer<Key, Value> initializer) {
		this(initializer, new SimpleCacheEmptyResolver<Key, Value>());
	}

	public SimpleCache(SimpleCacheKeyResolver<Key, Value> simpleCacheKeyResolver) {
		this(new SimpleCacheEmptyInitializer<Key, Value>(), simpleCacheKeyResolver);
	}

	public SimpleCache(SimpleCacheInitializer<Key, Value> initializer,
			SimpleCacheKeyResolver<Key, Value> simpleCacheKeyResolver) {
		this.simpleCacheKeyResolver = simpleCacheKeyResolver;

		// The initializer's map is wrapped, not copied. Every method below also locks on the
		// wrapper for its compound steps.
		cache = Collections.synchronizedMap(initializer.initialize());
	}

	public Collection<Value> getAll() {
		synchronized (cache) {
			return new ArrayList<Value>(cache.values());
		}
	}

	public Set<Key> getKeys() {
		synchronized (cache) {
			return cache.keySet();
		}
	}

	/**
	 * Возвращает коллекцию всех данных, подходящих под заданный критерий
	 * 
	 * @param criteria
	 *            - критерий выборки
	 * @return - коллекцию всех данных, подходящих под критерий
	 */
	public Collection<Value> get(SimpleCacheCriteria<Key, Value> criteria) {
		return get(criteria, -1);
	}

	/**
	 * Возвращает коллекцию ограниченную указанным количеством данных, подходящих под заданный критерий
	 * 
	 * @param criteria
	 *            - критерий выборки
	 * @param limit
	 *            - количество данных, которое должно вернуться, если <= 0 то вернутся все данных
	 * @return - коллекция данных, подходящих под критерий
	 */
	public Collection<Value> get(SimpleCacheCriteria<Key, Value> criteria, int limit) {
		List<Value> matched = new ArrayList<Value>();

		Set<Map.Entry<Key, Value>> entrySet;
		synchronized (cache) {
			// The snapshot is taken under the lock, so the criteria run without holding it and
			// later changes go unseen.
			entrySet = new HashSet<Map.Entry<Key, Value>>(cache.entrySet());
		}

		for (Map.Entry<Key, Value> keyValue : entrySet) {
			if (criteria.match(keyValue.getKey(), keyValue.getValue())) {
				matched.add(keyValue.getValue());
			}

			// A limit of 0 or less never stops the loop. Which matches fill the limit follows hash
			// order, so with limit 2 any two matches may be kept.
			if (matched.size() == limit && limit > 0) {
				break;
			}
		}

		return matched;

	}

	/**
	 * Поиск данных по переданному ключу
	 * 
	 * @param key
	 *            - ключ
	 * @return - данных, или null в случае отсутствия
	 */
	public Value get(Key key) {
		if (key == null) {
			return null;
		}

		synchronized (cache) {
			Value value = cache.get(key);
			if (value != null) {
				return value;
			}
		}

		// Resolved outside the lock, so two threads missing the same key may both resolve it, and
		// the last put wins. A null result is not cached, so the key is resolved again on the next
		// call.
		Value value = simpleCacheKeyResolver.resolve(key);
		if (value == null) {
			LOGGER.warn("Unable resolve key: " + key.toString());
			return null;
		}

		synchronized (cache) {
			cache.put(key, value);
		}

		return value;
	}

	public boolean isExists(Key key) {
		if (key == null) {
			return false;
		}

		synchronized (cache) {
			// Looks only at the map and never calls the resolver.
			Value value = cache.get(key);
			return value != null;
		}
	}

	public void invalidate() {
		synchronized (cache) {
			cache.clear();
		}
	}
}
