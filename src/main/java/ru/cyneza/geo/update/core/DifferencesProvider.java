package ru.cyneza.geo.update.core;

import java.util.List;
import java.util.Map;

/**
 * Интерфейс генерации набора файлов соотвествующих списку позиций разностей
 *
 */
public interface DifferencesProvider {

	/**
	 * Возвращает набор файлов, соотвествующий списку позиций, каждая из которых отсутствует или отличается от таковой в папке-источнике  
	 * @param differences
	 */
	public Map<String, byte[]> getFiles (List<Difference> differences);
	
}
