package ru.cyneza.geo.services;

import java.net.URL;

/**
 * Gives server locations for program resources.
 */
public interface WebLocationService {
	
    /**
     * Возвращает путь к папке на сервере, в которой
     * гарантированно лежат все ресурсы программы, прошивки
     * и пр.
     */
	public URL getLocalPath();
	
	/**
	 * Возвращает путь к файлу на сервере в папке,
	 * гарантированно доступной для программы
	 */
	public URL getLocalPathToFile(String s);
}
