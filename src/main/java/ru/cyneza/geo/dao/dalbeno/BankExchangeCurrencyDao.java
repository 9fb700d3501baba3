package ru.cyneza.geo.dao.dalbeno;

import com.googlecode.telvelix.dao.Dao;

import ru.cyneza.geo.models.geoobject.Town;
import ru.cyneza.plugin.currency.BankExchangeCurrency;

/**
 * DAO for currency exchange banks with Long ids.
 */
public interface BankExchangeCurrencyDao extends Dao<Long, BankExchangeCurrency> {

    /**
     * Поиск первого банка обмена валют для города
     * @param town Населенный пункт
     * @return Банк обмена валют
     */
    BankExchangeCurrency findFirstForTown(Town town);
}
