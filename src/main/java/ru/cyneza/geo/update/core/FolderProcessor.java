package ru.cyneza.geo.update.core;

import java.io.File;
import java.util.List;

/**
 * Интерфейс для сравнения файлового контента 2-х папок
 */
public interface FolderProcessor {

	/**
	 * Возвращает разности между действительным данными (в папке) 
	 * и требующими (на вход метода) за исключением данных, 
	 * попадающих в исключающую маску.
	 * @param folderComponents
	 * @param requiredComponents
	 * @param excluded
	 * @return набор разностей исходя из DifferenceType
	 */
	public List<Difference> getDifferences (List<ComponentFile> folderComponents, List<ComponentFile> requiredComponents, List<String> excluded);

	/**
	 * Выполняет обновление контента бниарных данных в папке target из списка files 
	 * @param target
	 * @param files
	 */
	public boolean commitChanges(File target, File files);
	
	/**
	 * Готовит и упаковываетконтент бниарных данных из папки target в список differences, результат  записывается в result
	 * @param target
	 * @param differences
	 * @param result
	 */
	public void prepareChanges(File target, List<Difference> differences, File result);
	
}
