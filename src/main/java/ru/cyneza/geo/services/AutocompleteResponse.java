package ru.cyneza.geo.services;

import ru.cyneza.geo.web.utils.AutocompleteItem;

import java.util.List;

/**
 * Pairs a list of autocomplete items with the request id they answer, so a caller can match
 * replies to requests; the list is kept as passed, not copied.
 */
public class AutocompleteResponse {
    private final List<AutocompleteItem> items;
    private final long requestId;

    public AutocompleteResponse(List<AutocompleteItem> items, long requestId) {
        this.items = items;
        this.requestId = requestId;
    }

    public List<AutocompleteItem> getItems() {
        return items;
    }

    public long getRequestId() {
        return requestId;
    }
}
