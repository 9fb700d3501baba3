package ru.cyneza.geo.gui.components.searchresult.cards.filter;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.gui.components.searchresult.JOrganizationCard;
import ru.cyneza.geo.gui.components.searchresult.toolkit.OrganizationCardToolkit;

/**
 * Keeps an organization card only when its organization has an article (its offers tag's).
 */
public class ArticleFilter implements Filter<JOrganizationCard> {

	@Override
	public boolean acceptCard(JOrganizationCard card) {
		return ((OrganizationCardToolkit) Application.getBean("organiztionCardToolKit")).getArticle(card.getOrganization()) != null;
	}

}
