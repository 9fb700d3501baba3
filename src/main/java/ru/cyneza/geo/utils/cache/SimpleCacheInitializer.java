package ru.cyneza.geo.utils.cache;

import java.util.Map;

/**
 * Supplies the entries a cache holds before any lookup is made.
 */
public interface SimpleCacheInitializer<Key, Value> {

	/**
	 * Возвращает инициализированный набор данных для кэша
	 * 
	 * @return набор данных
	 */
	Map<Key, Value> initialize();
}
