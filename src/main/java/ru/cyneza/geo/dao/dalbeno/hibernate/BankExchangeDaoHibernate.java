/*
 * Fetches bank currency exchange records whose bank is an organization located in a given town.
 */
package ru.cyneza.geo.dao.dalbeno.hibernate;

import com.googlecode.telvelix.dao.hibernate.DaoHibernate;

import ru.cyneza.geo.dao.dalbeno.BankExchangeCurrencyDao;
import ru.cyneza.geo.models.geoobject.Town;
import ru.cyneza.plugin.currency.BankExchangeCurrency;

public class BankExchangeDaoHibernate 
	extends DaoHibernate<Long, BankExchangeCurrency> 
	implements BankExchangeCurrencyDao 
{

	@Override
	public Class<BankExchangeCurrency> getPersitentClass() {
		return BankExchangeCurrency.class;
	}
	
	@Override
	public BankExchangeCurrency findFirstForTown(Town town) {
		// Links exchanges to organizations through bankId and orders by first descending. Capping
		// the query at one row means firstOrNull receives at most the top-ranked record for the
		// town.
		return (BankExchangeCurrency) firstOrNull(
				createReadQuery("select c from BankExchangeCurrency c, Organization o " +
						"where c.bankId=o.id and o.building.town=:town " +
						"order by first desc")
					.setParameter("town", town)
					.setMaxResults(1)
					.getResultList()
				);
	}

}
