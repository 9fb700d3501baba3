/*
 * Contract for report builders: given a DAO manager, they turn a navigation report, a date range
 * and point groups into a string.
 */
package ru.cyneza.geo.navigation.report;

import java.util.Date;

import ru.cyneza.geo.dao.DaoManagerServer;
import ru.cyneza.geo.models.navigation.NaviReport;

public interface Report {
    void setDaoManager(final DaoManagerServer daoManager);

    String create(final NaviReport navigationReport, final Date dataFrom, final Date dataTo, final Long[] groupNaviPoint,
            final String[] groupOrganizationPoint);
}
