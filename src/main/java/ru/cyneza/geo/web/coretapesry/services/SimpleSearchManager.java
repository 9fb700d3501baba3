/*
 * Search manager built from only a DAO manager, with null as the second base-class argument.
 * Rendering search results into cards is not supported.
 */
package ru.cyneza.geo.web.coretapesry.services;

import ru.cyneza.geo.dao.DaoManagerServer;
import ru.cyneza.geo.search.strategy.SearchResult;
import ru.cyneza.geo.web.managers.AbstractSearchManager;
import ru.cyneza.geo.web.utils.RenderedCardList;

public class SimpleSearchManager extends AbstractSearchManager {
    public SimpleSearchManager(DaoManagerServer daoManager) {
        super(daoManager, null);
    }

    @Override
    protected RenderedCardList renderSearchResultInternal(SearchResult searchResult) {
        // Any call fails with a message-less unchecked exception.
        throw new RuntimeException();
    }
}
