package ru.cyneza.geo.models.market;

/**
 * Used with EnumType.STRING in EstateOffer, so renaming a constant breaks stored rows.
 */
public enum EstateOfferType {

	SELL,/**продажа.*/ LEASE,/**сдать в аренду.*/ BUY,/**купить.*/
	RENT/**снять в аренду.*/
}
