/*
 * Keeps an organization card only when at least one contact of its organization is an
 * EmailContact. The loop stops at the first match, and an empty contact list gives false.
 */
package ru.cyneza.geo.gui.components.searchresult.cards.filter;

import java.util.List;

import ru.cyneza.geo.gui.components.searchresult.JOrganizationCard;
import ru.cyneza.geo.models.contact.Contact;
import ru.cyneza.geo.models.contact.EmailContact;

public class EmailFilter implements Filter<JOrganizationCard> {

	@Override
	public boolean acceptCard(JOrganizationCard card) {
		List<Contact> contacts = card.getOrganization().getContacts();
		for(Contact c: contacts) {
			if(c instanceof EmailContact) {
				return true;
			}
		}
		return false;
	}

}
