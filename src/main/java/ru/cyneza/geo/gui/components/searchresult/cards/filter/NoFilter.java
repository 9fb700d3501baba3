/*
 * Filter that keeps every card of any result-card type by always returning true.
 */
package ru.cyneza.geo.gui.components.searchresult.cards.filter;

import ru.cyneza.geo.gui.components.searchresult.JResultCard;

public class NoFilter<T extends JResultCard> implements Filter<T> {

	@Override
	public boolean acceptCard(T card) {
		return true;
	}

}
