/*
 * Autocompleter entry that starts its own search by passing a strategy to the given SearchInvoker.
 */
package ru.cyneza.geo.gui.components.search.items;

import ru.cyneza.geo.gui.AutoCompleterItem;

public interface SearchItem extends AutoCompleterItem {

    void execute(SearchInvoker searchInvoker);

}
