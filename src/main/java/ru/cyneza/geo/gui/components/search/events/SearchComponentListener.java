/*
 * Declares the search-panel events a listener receives. These cover searches by item, by text, by
 * advanced fields or by example, widget switching and closing, history navigation, favorites, and
 * the sorting, filtering and printing of result cards. Result-panel and print-strategy choices are
 * passed as plain int codes defined here.
 */
package ru.cyneza.geo.gui.components.search.events;

import ru.cyneza.geo.gui.AutoCompleterItem;
import ru.cyneza.geo.gui.JAutoCompleter;
import ru.cyneza.geo.gui.components.favorites.FavoriteType;
import ru.cyneza.geo.gui.components.search.JSearchPanel;
import ru.cyneza.geo.gui.components.searchresult.cards.filter.Filter;
import ru.cyneza.geo.gui.components.searchresult.sorter.Sorter;

public interface SearchComponentListener {

    /**
     * Values for the resultPanel argument of the card sorter, filter and print callbacks. As
     * interface fields they are implicitly public static final.
     */
    static final int ORGANIZATION_RESULT_PANEL = 0;
    static final int ESTATE_RESULT_PANEL = 1;
    /**
     * Values for printStrategy in print. They overlap the panel codes (PRINT_ALL and
     * ORGANIZATION_RESULT_PANEL are both 0), so the compiler does not catch the two int arguments
     * being swapped.
     */
    static final int PRINT_ALL = 0;
    static final int PRINT_FAVORITES = 1;
    static final int PRINT_OPEN = 2;
    static final int PRINT_CLOSE = 3;

    void standartSearchActivate(JSearchPanel src, AutoCompleterItem item);

    void standartSearchActivate(JSearchPanel src, String criteria);

    void advancedSearch(String street, String building, String organization, String phone);

    void closeSearchWidget();

    void switchSearchWidget(JSearchPanel.WidgetState state);

    void forExampleSearch(String criteria);

    void showHistory(JSearchPanel src);

    void historyForward();

    void historyBackward();

    void fieldChange(JAutoCompleter src);

    void openFavorites(FavoriteType favoriteType);

    void closeFavorites(FavoriteType favoriteType);

    void clearFavorites(FavoriteType favoriteType);

    void setCardSorter(int resultPanel, Sorter<?> sorter);

    void addCardFilter(int resultPanel, Filter<?> filter);

    void removeCardFilter(int resultPanel, Filter<?> filter);

    void removeAllCardFilters(int resultPanel);

    void print(int resultPanel, int printStrategy);

}
