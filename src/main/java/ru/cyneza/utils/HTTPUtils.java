package ru.cyneza.utils;

import javax.servlet.http.HttpServletRequest;

/**
 * Адрес сервера, на который пришел запрос.
 */
public class HTTPUtils {

	/**
	 * Схема, хост и порт запроса без пути: "http://host:8080". Порт по умолчанию схемы опускается.
	 */
	public static String getServerPart(HttpServletRequest request) {
		StringBuilder result = new StringBuilder();
		String scheme = request.getScheme();
		int port = request.getServerPort();
		result.append(scheme).append("://").append(request.getServerName());
		if (port > 0 && !("http".equalsIgnoreCase(scheme) && port == 80)
				&& !("https".equalsIgnoreCase(scheme) && port == 443)) {
			result.append(':').append(port);
		}
		return result.toString();
	}

	/**
	 * Корневой URL сервера: {@link #getServerPart(HttpServletRequest)} и "/".
	 */
	public static String getServerURL(HttpServletRequest request) {
		return getServerPart(request) + "/";
	}
}
