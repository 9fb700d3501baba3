/*
 * Decides whether a result card is kept: returning true keeps the card.
 */
package ru.cyneza.geo.gui.components.searchresult.cards.filter;

import ru.cyneza.geo.gui.components.searchresult.JResultCard;

public interface Filter<T extends JResultCard> {
	public boolean acceptCard(T card);
}
