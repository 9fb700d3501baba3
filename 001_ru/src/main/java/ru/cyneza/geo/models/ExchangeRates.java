package ru.cyneza.geo.models;

import java.io.Serializable;

public class ExchangeRates implements Serializable {

	private static final long serialVersionUID = 1L;

}
