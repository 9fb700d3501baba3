/*
 * Sorter that always returns the current list size, so each new card is appended after all
 * existing ones.
 */
package ru.cyneza.geo.gui.components.searchresult.sorter;

import java.util.List;

import ru.cyneza.geo.gui.components.searchresult.JResultCard;

public class NoSort<T extends JResultCard> implements Sorter<T> {

	@Override
	public int insertCard(T card, List<T> cards) {
		return cards.size();
	}

}
