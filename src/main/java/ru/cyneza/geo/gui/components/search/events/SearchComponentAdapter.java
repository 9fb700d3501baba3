/*
 * Gives empty bodies for most SearchComponentListener callbacks, so a subclass overrides only the
 * events it handles. Because the class is abstract, it leaves closeFavorites, the card sorter and
 * filter callbacks, and print for the subclass to implement.
 */
package ru.cyneza.geo.gui.components.search.events;

import ru.cyneza.geo.gui.AutoCompleterItem;
import ru.cyneza.geo.gui.JAutoCompleter;
import ru.cyneza.geo.gui.components.favorites.FavoriteType;
import ru.cyneza.geo.gui.components.search.JSearchPanel;

public abstract class SearchComponentAdapter implements SearchComponentListener {

    /**
     * The two standartSearchActivate overloads are separate callbacks, so overriding one leaves
     * the other a no-op.
     */
    @Override
    public void standartSearchActivate(JSearchPanel src, AutoCompleterItem item) {
    }

    @Override
    public void standartSearchActivate(JSearchPanel src, String criteria) {
    }

    @Override
    public void advancedSearch(String street, String building, String organization, String phone) {
    }

    @Override
    public void closeSearchWidget() {
    }

    @Override
    public void switchSearchWidget(JSearchPanel.WidgetState state) {
    }

    @Override
    public void forExampleSearch(String criteria) {
    }

    @Override
    public void showHistory(JSearchPanel src) {
    }

    @Override
    public void historyBackward() {
    }

    @Override
    public void historyForward() {
    }

    @Override
    public void fieldChange(JAutoCompleter src) {
    }

    @Override
    public void openFavorites(FavoriteType favoriteType) {
    }

    @Override
    public void clearFavorites(FavoriteType favoriteType) {
    }

}
