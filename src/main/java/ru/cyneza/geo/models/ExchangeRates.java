package ru.cyneza.geo.models;

import java.io.Serializable;

/**
 * Currency exchange rates of a bank.
 */
public class ExchangeRates implements Serializable {

	/**
	 * Serializable only, not an entity, so it has no table.
	 */
	private static final long serialVersionUID = 1L;

}
