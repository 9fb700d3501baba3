/*
 * Callbacks a CardList sends when its accepted cards are cleared, when one is inserted at an
 * index, or when one is removed.
 */
package ru.cyneza.geo.gui.components.searchresult.cards;

import ru.cyneza.geo.gui.components.searchresult.JResultCard;

public interface CardListListener {

    public void clear();

    public void cardAdded(JResultCard card, int index);

    public void cardRemoved(JResultCard card);

}
