/*
 * Declares the callbacks CardListener fans out for card events, taking contacts, organizations,
 * buildings, tags or JResultCard instances as arguments; isFavorite alone returns a value,
 * receiving the state so far and returning the state to pass on.
 */
package ru.cyneza.geo.gui.components.event.card;

import java.util.List;

import ru.cyneza.geo.gui.components.searchresult.JResultCard;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.Tag;
import ru.cyneza.geo.models.contact.Contact;
import ru.cyneza.geo.models.geoobject.building.Building;

public interface CardEvent {
	
	public void toContact(Contact contact);
	
	public void toAddress(Organization org);
	
	public void toAddress(Building building);
	
	public void toTag(Tag tag);
	
	public void toArticle(Organization org);
	
	public void cardStateChanged(JResultCard card);
	
	public void cardAction(JResultCard card);
	
	public void addToFavorite(Object obj);
	
	public boolean isFavorite(Boolean state, Object obj);
	
	public void removeFavorite(Object obj);
	
	public void showHow2Go(Organization organization, List<Long> selectedObjectIds);
	
}
