package ru.cyneza.geo.models.market;

/**
 * Renaming constants matters if mapped by name; reordering matters if mapped by ordinal.
 */
public enum OfferComplaintType {

	WRONG_DATA,/** не достоверные данные*/SPAM,/** спам, мошенничество*/ NOT_RELEVANT;

}
