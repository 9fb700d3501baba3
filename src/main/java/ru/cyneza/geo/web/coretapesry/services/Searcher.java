/*
 * Search contract: a text query gives a JSON array of results, and a numeric id gives a single
 * found object.
 */
package ru.cyneza.geo.web.coretapesry.services;

import org.apache.tapestry5.json.JSONArray;

public interface Searcher {
    JSONArray search(String query);

    Object searchById(long id);
}
