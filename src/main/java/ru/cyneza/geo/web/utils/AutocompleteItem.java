package ru.cyneza.geo.web.utils;

import java.io.Serializable;

/**
 * One suggestion of an autocompleter: the id of the object and the text shown.
 */
public class AutocompleteItem implements Serializable {

    private static final long serialVersionUID = 1L;
    private final long id;
    private final String name;

    /**
     * Both fields are final, so an item never changes after construction.
     */
    public AutocompleteItem(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
