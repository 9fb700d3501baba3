package ru.cyneza.geo.gui.components.searchresult.cards.filter;

import ru.cyneza.geo.gui.components.searchresult.JOrganizationCard;

/**
 * Not usable as a filter yet, since every call to acceptCard throws UnsupportedOperationException.
 */
public class ArticleFilter implements Filter<JOrganizationCard> {

	@Override
	public boolean acceptCard(JOrganizationCard card) {
		throw new UnsupportedOperationException();
	}

}
