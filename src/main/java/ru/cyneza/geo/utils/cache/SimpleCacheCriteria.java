package ru.cyneza.geo.utils.cache;

/**
 * Test that decides whether a value stored under a key satisfies a criterion.
 */
public interface SimpleCacheCriteria<Key, Value> {

	/**
	 * Метод для проверки совпадения данных по переданному ключу
	 * 
	 * @param key
	 *            - ключ
	 * @param value
	 *            - данные
	 * @return - true - если удовлетворяют критерию, false - если данные не удовлетворяют критерию
	 */
	boolean match(Key key, Value value);
}
