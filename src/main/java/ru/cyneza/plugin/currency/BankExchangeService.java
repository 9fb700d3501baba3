/*
 * Declares lookups for exchange rows between two bank ids, a logo image as bytes, overall exchange
 * rates and a price by currency name.
 */
package ru.cyneza.plugin.currency;

import java.util.List;

import ru.cyneza.geo.models.ExchangeRates;

public interface BankExchangeService {

	List<BankExchangeCurrency> getExchanges(Long fromBankId, Long toBankId);

	byte[] getFirstBankLogo();
	
	ExchangeRates getExchangeRates();
	
	String getPriceOfValute(String name);
}
