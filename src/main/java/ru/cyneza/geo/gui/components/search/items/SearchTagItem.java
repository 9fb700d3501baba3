/*
 * Autocompleter entry for a tag, shown by the tag name. Executing it builds a tag search from the
 * tag id alone and labels the search with that name.
 */
package ru.cyneza.geo.gui.components.search.items;

import ru.cyneza.geo.gui.components.search.SearchStrategyFactoryDesktop;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.models.Tag;
import ru.cyneza.geo.search.SearchType;
import ru.cyneza.geo.search.strategy.SearchStrategy;

public class SearchTagItem extends SimpleItem {

    private final Tag tag;

    public SearchTagItem(Tag tag, Style style) {
        super(SearchType.TAG, tag.getName(), style);
        this.tag = tag;
    }

    @Override
    public void execute(SearchInvoker searchInvoker) {
        SearchStrategy strategy = SearchStrategyFactoryDesktop.createTagSearchStrategy(tag.getId());
        searchInvoker.newSearch(getName(), strategy);
    }

}
