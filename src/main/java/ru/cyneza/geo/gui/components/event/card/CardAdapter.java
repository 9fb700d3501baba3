/*
 * Gives every CardEvent callback a do-nothing body so a subclass overrides only the card events it
 * handles. The one callback with a result, isFavorite, hands back the state it received, so in
 * CardListener's chain an adapter that does not override it leaves the favourite flag as the
 * previous listener left it.
 */
package ru.cyneza.geo.gui.components.event.card;

import java.util.List;

import ru.cyneza.geo.gui.components.searchresult.JResultCard;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.Tag;
import ru.cyneza.geo.models.contact.Contact;
import ru.cyneza.geo.models.geoobject.building.Building;

public abstract class CardAdapter implements CardEvent {
	@Override
	public void toContact(Contact contact) {
	}
	
	@Override
	public void toAddress(Organization org) {
	}
	
	@Override
	public void toTag(Tag tag) {
	}
	
	@Override
	public void toArticle(Organization org) {
	}
	
	@Override
	public void cardStateChanged(JResultCard card) {
	}
	
	@Override
	public void cardAction(JResultCard card) {
	}
	
	@Override
	public void toAddress(Building building) {
	}
	
	@Override
	public void addToFavorite(Object obj) {
	}
	
	@Override
	public boolean isFavorite(Boolean state, Object obj) {
		return state;
	}
	
	@Override
	public void removeFavorite(Object obj) {
	}
	
	@Override
	public void showHow2Go(Organization organization, List<Long> selectedObjectIds) {
	}
	
}
