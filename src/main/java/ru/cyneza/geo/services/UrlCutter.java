/*
 * Saves a URL, optionally under a given path, and looks a URL up by path.
 */
package ru.cyneza.geo.services;

public interface UrlCutter {

    String saveUrl(String url, String path);

    String saveUrl(String url);

    String getUrl(String path);
}
