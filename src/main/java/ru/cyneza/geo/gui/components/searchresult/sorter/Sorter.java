/*
 * Returns the index in the already placed cards at which a new card is to be inserted.
 */
package ru.cyneza.geo.gui.components.searchresult.sorter;

import java.util.List;

import ru.cyneza.geo.gui.components.searchresult.JResultCard;

public interface Sorter<T extends JResultCard> {
	public int insertCard(T card, List<T> cards);
}
