/*
 * Generic Long-keyed DAO contract for OrganizationStatistic, adding no methods of its own.
 */
package ru.cyneza.geo.dao.statistic;

import com.googlecode.telvelix.dao.Dao;

import ru.cyneza.geo.models.OrganizationStatistic;

public interface OrganizationStatisticDao  extends Dao<Long, OrganizationStatistic>{
}
