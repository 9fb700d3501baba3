/*
 * Keeps an ordered list of CardEvent implementations and forwards each card notification to every
 * one of them in registration order, one notify method per callback; only notifyIsFavorite returns
 * a value, folding the favourite state through the listeners.
 */
package ru.cyneza.geo.gui.components.event.card;

import java.util.ArrayList;
import java.util.List;

import ru.cyneza.geo.gui.components.searchresult.JResultCard;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.Tag;
import ru.cyneza.geo.models.contact.Contact;
import ru.cyneza.geo.models.geoobject.building.Building;

public class CardListener {
	/**
	 * Call order is registration order; a listener added twice is called twice, and none can be
	 * removed.
	 */
	private List<CardEvent> listeners = new ArrayList<>();
	
	public void add(CardEvent obj) {
		listeners.add(obj);
	}
	
	public void notifyToContact(Contact contact) {
		for (CardEvent listener : listeners) {
			listener.toContact(contact);
		}
	}
	
	public void notifyToAddress(Organization org) {
		for (CardEvent listener : listeners) {
			listener.toAddress(org);
		}
	}
	
	public void notifyToAddress(Building building) {
		for (CardEvent listener : listeners) {
			listener.toAddress(building);
		}
	}
	
	public void notifyToTag(Tag tag) {
		for (CardEvent listener : listeners) {
			listener.toTag(tag);
		}
	}
	
	public void notifyToArticle(Organization org) {
		for (CardEvent listener : listeners) {
			listener.toArticle(org);
		}
	}
	
	public void notifyCardStateChanged(JResultCard card) {
		for (CardEvent listener : listeners) {
			listener.cardStateChanged(card);
		}
	}
	
	public void notifyCardAction(JResultCard card) {
		for (CardEvent listener : listeners) {
			listener.cardAction(card);
		}
	}
	
	public void notifyAddToFavorite(Object obj) {
		for (CardEvent listener : listeners) {
			listener.addToFavorite(obj);
		}
	}
	
	/**
	 * Each listener receives the state the previous one returned, so the last one decides: true
	 * goes in, the first listener returns false, the second passes its input on, and the result is
	 * false. With no listeners the input comes straight back, and a null input then throws
	 * NullPointerException when it is unboxed on return.
	 */
	public boolean notifyIsFavorite(Boolean state, Object obj) {
		for (CardEvent listener : listeners) {
			state = listener.isFavorite(state, obj);
		}
		return state;
	}
	
	public void notifyRemoveFavorite(Object obj) {
		for (CardEvent listener : listeners) {
			listener.removeFavorite(obj);
		}
	}
	
	public void notifyShowToGo(Organization organization, List<Long> selectedObjectIds) {
		for (CardEvent listener : listeners) {
			listener.showHow2Go(organization, selectedObjectIds);
		}
	}
	
}
