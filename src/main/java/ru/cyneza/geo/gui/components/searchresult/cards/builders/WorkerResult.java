/*
 * Carries the rating fetched by the card builder's background load back to its success handler,
 * together with the builder that created it.
 */
package ru.cyneza.geo.gui.components.searchresult.cards.builders;

import java.util.List;

import ru.cyneza.geo.models.AdvancedMenuObject;

class WorkerResult {

	private List<AdvancedMenuObject> recivedMenu;
	/**
	 * Raw rating values from the service; the builder converts them with convertRatingForGui
	 * before display.
	 */
	private Integer[] recivedRating;
	final JNiceOrganizationCardBuilder owner;
	
	WorkerResult(final JNiceOrganizationCardBuilder owner) {
		this.owner = owner;
	}
	
	public List<AdvancedMenuObject> getRecivedMenu() {
		return recivedMenu;
	}
	
	public void setRecivedMenu(List<AdvancedMenuObject> recivedMenu) {
		this.recivedMenu = recivedMenu;
	}
	
	public Integer[] getRecivedRating() {
		return recivedRating;
	}
	
	public void setRecivedRating(Integer[] recivedRating) {
		this.recivedRating = recivedRating;
	}
	
}
