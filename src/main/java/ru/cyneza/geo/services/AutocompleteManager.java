/*
 * Contract for autocomplete lookups: query text to a response tagged with the caller's request id,
 * plus single-item lookup by id.
 */
package ru.cyneza.geo.services;

import ru.cyneza.geo.web.utils.AutocompleteItem;

/**
 * Autocomplete service interface
 */

public interface AutocompleteManager {
    AutocompleteResponse autocomplete(String query, long requestId);
    AutocompleteItem getById(long id);
}
