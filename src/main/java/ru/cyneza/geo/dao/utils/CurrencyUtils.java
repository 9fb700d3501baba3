/*
 * Converts a whole-number price between EUR, USD and RUB using the rates read from a
 * BankExchangeCurrency. The result is rounded to the nearest long. The BigInteger overload passes
 * null straight through, narrows the price to long, calls the long overload and wraps its result
 * back.
 */
package ru.cyneza.geo.dao.utils;

import java.math.BigInteger;

import ru.cyneza.geo.models.estate.Currency;
import ru.cyneza.plugin.currency.BankExchangeCurrency;

public final class CurrencyUtils {
	
	public static BigInteger convertPrice(BankExchangeCurrency bankExchange, Currency from, Currency to, BigInteger price) {
		if (price == null) {
			return null;
		}

		// longValue keeps only the low 64 bits, so a price beyond long range wraps before
		// conversion.
		Long result = convertPrice(bankExchange, from, to, price.longValue());
		return result == null ? null : BigInteger.valueOf(result);
	}

	public static Long convertPrice(BankExchangeCurrency bankExchange, Currency from, Currency to, long price) {
		double result = 0;
		// A same-currency conversion returns the price unchanged, even when bankExchange is null.
		if (from.equals(to)) {
			return price;
		}
		if (bankExchange == null) {
			return null;
		}
		// Cross conversions go through the pair's buy rate, then divide by the target's sale rate.
		// For example, 100 EUR to USD with getEurBuy 90 and getDolSale 75 gives 100*90/75 = 120.
		if (Currency.EUR.equals(from)) {
			if (Currency.USD.equals(to))
				result = (price * bankExchange.getEurBuy() / bankExchange.getDolSale());
			else if (Currency.RUB.equals(to))
				result = (price * bankExchange.getEurBuy());
		} else if (Currency.USD.equals(from)) {
			if (Currency.EUR.equals(to)) 
				result = (price * bankExchange.getDolBuy() / bankExchange.getEurSale());
			else if (Currency.RUB.equals(to))
				result = (price * bankExchange.getDolBuy());
		} else if (Currency.RUB.equals(from)) {
			if (Currency.EUR.equals(to))
				result = (price / bankExchange.getEurSale());
			else if (Currency.USD.equals(to))
				result = (price / bankExchange.getDolSale());
		}
		// A pair that no branch matches leaves result at 0, so it returns 0 rather than null.
		return Math.round(result);
	}

}
