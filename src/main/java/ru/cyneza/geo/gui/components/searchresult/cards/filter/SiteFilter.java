/*
 * Keeps an organization card only when some contact of its organization is a WebPageContact. The
 * loop returns at the first match, and a card with no contacts is rejected.
 */
package ru.cyneza.geo.gui.components.searchresult.cards.filter;

import java.util.List;

import ru.cyneza.geo.gui.components.searchresult.JOrganizationCard;
import ru.cyneza.geo.models.contact.Contact;
import ru.cyneza.geo.models.contact.WebPageContact;

public class SiteFilter implements Filter<JOrganizationCard> {

	@Override
	public boolean acceptCard(JOrganizationCard card) {
		List<Contact> contacts = card.getOrganization().getContacts();
		for(Contact c: contacts) {
			if(c instanceof WebPageContact) {
				return true;
			}
		}
		return false;
	}
	
}
